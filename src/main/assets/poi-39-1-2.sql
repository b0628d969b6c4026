begin transaction;
INSERT INTO `comment` (`title`, `content`, `wDate`, `nickname`, `score`, `sight_id`) VALUES ('骑车绕湖', '环湖步道很长，租辆自行车骑一圈正好，傍晚的景色最美。', '2012-10-03', '单车少年', 5.0, 108);
UPDATE `rate` SET `commentCount` = `commentCount` + 1, `veryGood` = `veryGood` + 1 WHERE `id` = (SELECT `rate_id` FROM `sight` WHERE `id` = 108);
UPDATE `sourceindex` SET `commentCount` = `commentCount` + 1, `score` = 5.0 WHERE `tableName` = 'sight' AND `id` = 108;
UPDATE `hotel` SET `minPrice` = 128.0 WHERE `id` = 206;
UPDATE `sourceindex` SET `minPrice` = 128.0 WHERE `tableName` = 'hotel' AND `id` = 206;
commit;
