-- Sample mall: two floors.
INSERT INTO Mall VALUES ('示例购物中心', 'P001');
INSERT INTO Floors VALUES ('Floor1'), ('Floor2');
INSERT INTO maptype VALUES ('False');

INSERT INTO Draw VALUES
  ('FRAME1', 'Floor1', 'Frame', '0,0;400,0;400,600;0,600;0,0'),
  ('S101', 'Floor1', 'Shop', '20,20;180,20;180,160;20,160;20,20'),
  ('S101', 'Floor1', 'Label', '20,70;180,110'),
  ('S102', 'Floor1', 'Shop', '220,20;380,20;380,160;220,160;220,20'),
  ('S102', 'Floor1', 'Label', '220,70;380,110'),
  ('S103', 'Floor1', 'Shop', '20,200;180,200;180,340;20,340;20,200'),
  ('S103', 'Floor1', 'Label', '20,250;180,290'),
  ('S104', 'Floor1', 'Shop', '220,300;380,300;380,540;220,540;220,300'),
  ('S104', 'Floor1', 'Label', '280,400;320,440'),
  ('F101', 'Floor1', 'Facilities', '220,200;290,200;290,260;220,260;220,200'),
  ('F102', 'Floor1', 'Facilities', '310,200;380,200;380,260;310,260;310,200'),
  ('F103', 'Floor1', 'Facilities', '160,560;240,560;240,600;160,600;160,560'),
  ('H101', 'Floor1', 'Hidden', '20,380;180,380;180,540;20,540;20,380'),
  ('FRAME2', 'Floor2', 'Frame', '0,0;400,0;400,600;0,600;0,0'),
  ('S201', 'Floor2', 'Shop', '20,20;380,20;380,200;20,200;20,20'),
  ('S201', 'Floor2', 'Title', '40,90;70,130'),
  ('S202', 'Floor2', 'Shop', '20,240;180,240;180,400;20,400;20,240'),
  ('S202', 'Floor2', 'Label', '20,300;180,340'),
  ('F201', 'Floor2', 'Facilities', '220,240;300,240;300,300;220,300;220,240');

INSERT INTO InfoTable (SpotID, CompanyName, BoothNum, MapName, Type, Phone, Coord_X, Coord_Y,
  Image, UnitTypeID, UnitID, Removed, CategoryIDs, MinX, MinY, MaxX, MaxY) VALUES
  ('S101', '星巴克咖啡', 'A01', 'Floor1', '商铺', '010-1001', 100, 90, 'a.jpg;b.jpg;c.jpg;', '1', 'U101', '0', '1', 20, 20, 180, 160),
  ('S102', '优衣库', 'A02', 'Floor1', '商铺', '010-1002', 300, 90, NULL, '1', 'U102', '0', '3', 220, 20, 380, 160),
  ('S103', '肯德基', 'A03', 'Floor1', '商铺', NULL, 100, 270, NULL, '1', NULL, '0', '2', 20, 200, 180, 340),
  ('S104', '耐克运动专卖店', 'A04', 'Floor1', '商铺', NULL, 300, 420, NULL, '1', 'U104', '0', NULL, 220, 300, 380, 540),
  ('F101', '卫生间', NULL, 'Floor1', '卫生间', NULL, 255, 230, NULL, '2', 'U105', '0', NULL, 220, 200, 290, 260),
  ('F102', '卫生间', NULL, 'Floor1', '卫生间', NULL, 345, 230, NULL, '2', 'U106', '0', NULL, 310, 200, 380, 260),
  ('F103', '南门出入口', NULL, 'Floor1', '出入口', NULL, 200, 580, NULL, '3', 'U107', '0', NULL, 160, 560, 240, 600),
  ('S201', '海底捞火锅', 'B01', 'Floor2', '商铺', NULL, 200, 110, NULL, '1', 'U201', '0', '2', 20, 20, 380, 200),
  ('S202', '西西弗书店', 'B02', 'Floor2', '商铺', NULL, 100, 320, NULL, '1', 'U202', '0', NULL, 20, 240, 180, 400),
  ('F201', '卫生间', NULL, 'Floor2', '卫生间', NULL, 260, 270, NULL, '2', 'U203', '0', NULL, 220, 240, 300, 300);

INSERT INTO POIType VALUES ('1', '商铺'), ('2', '卫生间'), ('3', '出入口');
INSERT INTO POIField VALUES ('1', 'CompanyName', '名称', '0', ''), ('2', 'Phone', '电话', '0', ''),
  ('3', 'UnitTypeID', '类型', '1', 'POIType');
INSERT INTO POITypeField VALUES ('1', '1'), ('1', '2'), ('2', '1'), ('2', '3');
INSERT INTO category VALUES ('1', '餐饮', '咖啡'), ('2', '餐饮', '快餐'), ('3', '服饰', '休闲装');
INSERT INTO outdoor VALUES ('S101', '39.96', '116.35');
INSERT INTO CollectType VALUES ('1', '美食'), ('2', '购物'), ('3', '入学');
INSERT INTO collect VALUES ('1', '1', 'S101', '2010001'), ('2', '1', 'S103', '2010001'),
  ('3', '2', 'S102', '2010002');
