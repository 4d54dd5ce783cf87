-- Sample exhibition hall: one floor.
INSERT INTO Mall VALUES ('示例会展中心', 'P002');
INSERT INTO Floors VALUES ('Floor1');
INSERT INTO maptype VALUES ('True');

INSERT INTO Draw VALUES
  ('FRAME1', 'Floor1', 'Frame', '0,0;600,0;600,600;0,600;0,0'),
  ('B01', 'Floor1', 'Shop', '50,50;250,50;250,250;50,250;50,50'),
  ('B01', 'Floor1', 'Label', '50,130;250,170'),
  ('B02', 'Floor1', 'Shop', '350,50;550,50;550,250;350,250;350,50'),
  ('B02', 'Floor1', 'Label', '350,130;550,170'),
  ('F001', 'Floor1', 'Facilities', '250,560;350,560;350,600;250,600;250,560');

INSERT INTO InfoTable (SpotID, CompanyName, BoothNum, MapName, Type, Coord_X, Coord_Y,
  UnitTypeID, UnitID, Removed) VALUES
  ('B01', '展位A01', 'A01', 'Floor1', '展位', 150, 150, '1', 'U001', '0'),
  ('B02', '展位A02', 'A02', 'Floor1', '展位', 450, 150, '1', 'U002', '0'),
  ('F001', '出入口', NULL, 'Floor1', '出入口', 300, 580, '3', 'U003', '0');
