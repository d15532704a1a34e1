INSERT INTO ShowPackage (Category,Title,Description,Weight,WeightTimestamp,Language,Theme,ShowNum,GetTagTime) VALUES ('31&E697A9E5AE89','早安','旧版的早安表情',3,0,'zh,ja','31',1,NULL);
