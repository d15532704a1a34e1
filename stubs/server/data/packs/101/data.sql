INSERT INTO ShowPackage (Category,Title,Description,Weight,WeightTimestamp,Language,Theme,ShowNum,GetTagTime) VALUES ('101&E5BC80E5BF83','开心','笑出声的表情',2,0,'zh,ja','101',1,NULL);
