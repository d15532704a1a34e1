DROP TABLE IF EXISTS FacePart;
CREATE TABLE FacePart (Id TEXT, Gender TEXT, Part TEXT, Feature TEXT, Emoji TEXT, PointX INTEGER, PointY INTEGER, IsFeatureDefault INTEGER, IsEmojiDefault INTEGER, Face TEXT, FaceColor TEXT, FaceShadow TEXT, Show TEXT, ShowColor TEXT, ShowShadow TEXT, Thumb TEXT, Blink TEXT, Weight INTEGER, WeightTimestamp INTEGER, Language TEXT, Theme TEXT);
DROP TABLE IF EXISTS ShowPackage;
CREATE TABLE ShowPackage (Category TEXT, Title TEXT, Description TEXT, Weight INTEGER, WeightTimestamp INTEGER, Language TEXT, Theme TEXT, ShowNum INTEGER, GetTagTime INTEGER);
DROP TABLE IF EXISTS ShowTag;
CREATE TABLE ShowTag (Id TEXT PRIMARY KEY, Tag TEXT, TagId TEXT);
