-- The tables of a map file, as DrawDBTool and DrawViewDataHelper read them.
CREATE TABLE Mall (FullName TEXT, poiID TEXT);
CREATE TABLE Floors (MapName TEXT);
-- How the Draw rows of each TextStr are drawn: Style 0 stroke, 1 fill, 2 both; Visible 1 or 0;
-- a TextSize makes the rows labels, and Typeface 1 gives them the helper's typeface.
CREATE TABLE Render (TextStr TEXT, Style TEXT, FillColor TEXT, StrokeColor TEXT,
  StrokeWidth REAL, TextSize REAL, Visible TEXT, Typeface TEXT);
-- Path: "x,y;x,y"; polygons close on their first point, a label spans its box's two corners.
CREATE TABLE Draw (SpotID TEXT, Mapid TEXT, TextStr TEXT, Path TEXT);
CREATE TABLE InfoTable (SpotID TEXT, CompanyName TEXT, BoothNum TEXT, Display TEXT,
  MapName TEXT, Type TEXT, Address TEXT, Keywords TEXT, Phone TEXT, Email TEXT, Website TEXT,
  Profile TEXT, OpeningTime TEXT, Coord_X REAL, Coord_Y REAL, Image TEXT, MoreInfo TEXT,
  UnitTypeID TEXT, UnitID TEXT, Removed TEXT, CategoryIDs TEXT,
  MinX REAL, MinY REAL, MaxX REAL, MaxY REAL, polygon TEXT);
CREATE TABLE POIType (ID TEXT, POITypeName TEXT);
CREATE TABLE POIField (ID TEXT, Field TEXT, Name TEXT, ComboMode TEXT, ListSource TEXT);
CREATE TABLE POITypeField (POITypeID TEXT, FieldID TEXT);
CREATE TABLE category (ID TEXT, Category TEXT, Subcategory TEXT);
CREATE TABLE maptype (outdoor TEXT);
CREATE TABLE outdoor (SpotID TEXT, Latitude TEXT, Longitude TEXT);
CREATE TABLE CollectType (ID TEXT, name TEXT);
CREATE TABLE collect (ID TEXT, type TEXT, SpotID TEXT, user_schoolId TEXT);

INSERT INTO Render VALUES
  ('Frame', '0', '#FFFFFF', '#333333', 4, 0, '1', '0'),
  ('Shop', '2', '#FFE0B2', '#E65100', 2, 0, '1', '0'),
  ('Facilities', '1', '#90CAF9', '#1565C0', 2, 0, '1', '0'),
  ('Hidden', '1', '#FF00FF', '#FF00FF', 2, 0, '0', '0'),
  ('Label', '1', '#000000', '#000000', 1, 24, '1', '0'),
  ('Title', '1', '#B71C1C', '#B71C1C', 1, 24, '1', '1');
