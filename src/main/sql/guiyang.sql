-- 贵阳城市指南的离线数据：src/main/assets/guiyang.sqlite 由本文件生成（重建命令见 README 的 Data 一节）
-- 表结构与 ORMLite 4.38 为 vo 类生成的一致，另加 itinerary 与 location。
-- 坐标：lat/lon 为 WGS-84，gLat/gLon 为百度坐标（BD-09）；0 表示无位置。
-- sourceindex.id 即资源表中的 id，各表之间不重复；过滤词汇（主题、风味、类别、设施）的 order 为 0。
PRAGMA user_version = 1;
BEGIN TRANSACTION;

CREATE TABLE `android_metadata` (`locale` TEXT);
CREATE TABLE `city` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `countryEName` VARCHAR, `countryName` VARCHAR, `eName` VARCHAR, `gLat` FLOAT, `gLon` FLOAT, `lat` FLOAT, `lon` FLOAT, `name` VARCHAR, `hotelCount` INTEGER, `sightCount` INTEGER, `merchantCount` INTEGER, `lineCount` INTEGER);
CREATE TABLE `intro` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` VARCHAR, `catalog` VARCHAR, `content` VARCHAR, `order` INTEGER, `city_id` INTEGER);
CREATE TABLE `rate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `commentCount` INTEGER, `veryGood` INTEGER, `good` INTEGER, `common` INTEGER, `bad` INTEGER, `veryBad` INTEGER);
CREATE TABLE `sight` (`ticketprice` VARCHAR, `eName` VARCHAR, `address` VARCHAR, `telephone` VARCHAR, `website` VARCHAR, `order` INTEGER, `rate_id` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` VARCHAR, `intro` VARCHAR);
CREATE TABLE `hotel` (`channel` VARCHAR, `maxPrice` FLOAT, `minPrice` FLOAT, `star` INTEGER, `fakePrice` SMALLINT, `truephone` VARCHAR, `ctripbooking` SMALLINT, `eName` VARCHAR, `address` VARCHAR, `telephone` VARCHAR, `website` VARCHAR, `order` INTEGER, `rate_id` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` VARCHAR, `intro` VARCHAR);
CREATE TABLE `merchant` (`price` INTEGER, `reason` VARCHAR, `truephone` VARCHAR, `eName` VARCHAR, `address` VARCHAR, `telephone` VARCHAR, `website` VARCHAR, `order` INTEGER, `rate_id` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` VARCHAR, `intro` VARCHAR);
CREATE TABLE `line` (`duration` VARCHAR, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` VARCHAR, `intro` VARCHAR);
CREATE TABLE `spot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` VARCHAR, `intro` VARCHAR, `address` VARCHAR, `telephone` VARCHAR, `day` INTEGER, `order` INTEGER, `status` INTEGER, `lat` FLOAT, `lon` FLOAT, `gLat` FLOAT, `gLon` FLOAT, `picId` VARCHAR, `resource_id` INTEGER, `line_id` INTEGER);
CREATE TABLE `sideline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `gLatX` FLOAT, `gLatY` FLOAT, `gLonX` FLOAT, `gLonY` FLOAT, `latX` FLOAT, `latY` FLOAT, `lonX` FLOAT, `lonY` FLOAT, `line_id` INTEGER);
CREATE TABLE `itinerary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` VARCHAR, `author` VARCHAR, `publishTime` VARCHAR, `intro` VARCHAR, `commentCount` INTEGER, `picId` VARCHAR, `order` INTEGER);
CREATE TABLE `comment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` VARCHAR, `content` VARCHAR, `wDate` VARCHAR, `nickname` VARCHAR, `score` FLOAT, `sight_id` INTEGER, `hotel_id` INTEGER, `merchant_id` INTEGER, `itinerary_id` INTEGER);
CREATE TABLE `theme` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` VARCHAR);
CREATE TABLE `flavor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` VARCHAR);
CREATE TABLE `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` VARCHAR);
CREATE TABLE `facility` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` VARCHAR);
CREATE TABLE `sighttheme` (`sight_id` INTEGER, `theme_id` INTEGER);
CREATE TABLE `hotelcategory` (`hotel_id` INTEGER, `category_id` INTEGER);
CREATE TABLE `hotelfacility` (`hotel_id` INTEGER, `facility_id` INTEGER);
CREATE TABLE `merchantflavor` (`merchants_id` INTEGER, `flavors_id` INTEGER);
CREATE TABLE `sourceindex` (`indexId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER, `tableName` VARCHAR, `name` VARCHAR, `eName` VARCHAR, `order` INTEGER, `lat` FLOAT, `lon` FLOAT, `gLat` FLOAT, `gLon` FLOAT, `locationId` INTEGER, `typeNames` VARCHAR, `facilities` VARCHAR, `minPrice` FLOAT, `maxPrice` FLOAT, `price` INTEGER, `fakePrice` SMALLINT, `currency` VARCHAR, `commentCount` INTEGER, `score` FLOAT, `star` INTEGER, `duration` VARCHAR, `picId` VARCHAR, `saved` SMALLINT, `viewed` SMALLINT, `viewTime` VARCHAR);
CREATE TABLE `location` (`id` INTEGER PRIMARY KEY, `name` VARCHAR NOT NULL);

INSERT INTO `android_metadata` (`locale`) VALUES
('en_US');

-- 城市
INSERT INTO `city` (`id`, `countryEName`, `countryName`, `eName`, `gLat`, `gLon`, `lat`, `lon`, `name`, `hotelCount`, `sightCount`, `merchantCount`, `lineCount`) VALUES
(33, 'China', '中国', 'Guiyang', 26.580672, 106.723002, 26.5783, 106.7127, '贵阳', 6, 8, 7, 2);

-- 区域
INSERT INTO `location` (`id`, `name`) VALUES
(1, '南明区'),
(2, '云岩区'),
(3, '花溪区'),
(4, '乌当区'),
(5, '白云区'),
(6, '观山湖区');

-- 城市介绍：背景、交通、吃、玩
INSERT INTO `intro` (`id`, `title`, `catalog`, `content`, `order`, `city_id`) VALUES
(1, '贵阳概况', '背景', '<h3>贵阳概况</h3><p>贵阳是贵州省省会，位于云贵高原东部，平均海拔一千一百米，气候冬无严寒、夏无酷暑，有“爽爽的贵阳”与“中国避暑之都”之称。市区山环水绕，森林覆盖率高，又称“林城”。</p>', 1, 33),
(2, '历史沿革', '背景', '<h3>历史沿革</h3><p>贵阳古称“筑”，因盛产竹子而得名，简称“筑”。明代设贵州宣慰司，明隆庆年间置贵阳府，清代沿袭，1941年正式设市。</p>', 2, 33),
(3, '航空', '交通', '<h3>航空</h3><p>贵阳龙洞堡国际机场位于市区东南约11公里，有航班通达全国主要城市，机场大巴可到市中心。</p>', 3, 33),
(4, '铁路', '交通', '<h3>铁路</h3><p>贵阳火车站位于南明区遵义路，有列车通往昆明、重庆、成都、广州等地。</p>', 4, 33),
(5, '市内交通', '交通', '<h3>市内交通</h3><p>市内公交线路密集，1路、2路环城公交可到达主要景点；出租车起步价10元。</p>', 5, 33),
(6, '贵阳美食', '吃', '<h3>贵阳美食</h3><p>黔菜以酸辣著称，酸汤鱼、辣子鸡、豆豉火锅最具代表性，糊辣椒和折耳根是常见的调味。</p>', 6, 33),
(7, '特色小吃', '吃', '<h3>特色小吃</h3><p>丝娃娃、肠旺面、牛肉粉、豆腐圆子、恋爱豆腐果，多数可以在二七路、青云路等小吃街找到。</p>', 7, 33),
(8, '游玩推荐', '玩', '<h3>游玩推荐</h3><p>市区可游黔灵山公园、甲秀楼、阳明祠；近郊有花溪公园、青岩古镇、天河潭；观山湖公园适合骑行散步。</p>', 8, 33),
(9, '购物', '玩', '<h3>购物</h3><p>中华路、喷水池一带是传统商业中心，可买到苗族银饰、蜡染、刺绣和玫瑰糖等特产。</p>', 9, 33);

INSERT INTO `theme` (`id`, `type`) VALUES
(501, '自然风光'),
(502, '人文古迹'),
(503, '公园'),
(504, '古镇'),
(505, '博物馆');

INSERT INTO `flavor` (`id`, `type`) VALUES
(601, '黔菜'),
(602, '小吃'),
(603, '火锅'),
(604, '粤菜');

INSERT INTO `category` (`id`, `type`) VALUES
(701, '豪华酒店'),
(702, '商务酒店'),
(703, '经济型酒店'),
(704, '度假酒店');

INSERT INTO `facility` (`id`, `type`) VALUES
(801, '免费宽带'),
(802, '停车场'),
(803, '餐厅'),
(804, '会议室'),
(805, '健身房'),
(806, '游泳池'),
(807, '商务中心'),
(808, '洗衣服务'),
(809, '叫醒服务'),
(810, '行李寄存'),
(811, '接机服务'),
(812, '桑拿');

-- 点评分布（很好、好、一般、差、很差的点评数）
INSERT INTO `rate` (`id`, `commentCount`, `veryGood`, `good`, `common`, `bad`, `veryBad`) VALUES
(1, 7, 3, 3, 1, 0, 0),
(2, 3, 1, 2, 0, 0, 0),
(3, 4, 1, 2, 1, 0, 0),
(4, 2, 1, 1, 0, 0, 0),
(5, 1, 1, 0, 0, 0, 0),
(6, 2, 0, 2, 0, 0, 0),
(7, 2, 1, 1, 0, 0, 0),
(8, 0, 0, 0, 0, 0, 0),
(9, 3, 2, 1, 0, 0, 0),
(10, 2, 0, 1, 1, 0, 0),
(11, 1, 0, 1, 0, 0, 0),
(12, 2, 1, 1, 0, 0, 0),
(13, 1, 0, 1, 0, 0, 0),
(14, 0, 0, 0, 0, 0, 0),
(15, 2, 1, 1, 0, 0, 0),
(16, 1, 0, 1, 0, 0, 0),
(17, 3, 2, 1, 0, 0, 0),
(18, 1, 0, 1, 0, 0, 0),
(19, 0, 0, 0, 0, 0, 0),
(20, 1, 0, 1, 0, 0, 0),
(21, 1, 0, 1, 0, 0, 0);

-- 景点
INSERT INTO `sight` (`id`, `name`, `eName`, `address`, `telephone`, `website`, `ticketprice`, `intro`, `order`, `rate_id`) VALUES
(101, '黔灵山公园', 'Qianlingshan Park', '云岩区枣山路187号', '0851-86822017', '', '5元（弘福寺另收2元）', '黔灵山公园位于贵阳市区西北，集山、水、林、洞、寺于一体，素有“黔南第一山”之称。园内古木参天，猕猴成群，山顶弘福寺香火旺盛，黔灵湖碧波荡漾，是市民登山健身的好去处。', 1, 1),
(102, '甲秀楼', 'Jiaxiu Pavilion', '南明区翠微巷8号', '0851-85561236', '', '免费', '甲秀楼始建于明万历二十六年（1598年），立于南明河中的鳌矶石上，取“科甲挺秀”之意，是贵阳的标志性建筑。楼高三层，飞檐翘角，与浮玉桥、翠微园相映成趣，夜晚灯光映照河面，景致尤佳。', 2, 2),
(103, '青岩古镇', 'Qingyan Ancient Town', '花溪区青岩镇', '0851-83200188', 'http://qingyan.example.com', '10元（景点通票60元）', '青岩古镇建于明洪武年间，原为军事屯堡，是贵州四大古镇之一。镇内石板街巷纵横，明清古建筑保存完好，寺庙、祠堂、牌坊林立，状元蹄、玫瑰糖等小吃远近闻名。', 3, 3),
(104, '花溪公园', 'Huaxi Park', '花溪区花溪大道中段', '0851-83851156', '', '免费', '花溪公园位于花溪区中心，花溪河穿园而过，麟山、龟山、蛇山、凤山环绕，河中百步桥以石礅相连，溪水清澈，两岸绿树成荫，被誉为“高原明珠”。', 4, 4),
(105, '贵州省博物馆', 'Guizhou Provincial Museum', '观山湖区林城东路', '0851-86822762', 'http://museum.example.com', '免费（凭身份证领票）', '贵州省博物馆新馆位于观山湖区，馆藏文物八万余件，以民族文物和古生物化石见长，苗族、侗族等少数民族服饰与银饰的展览尤为精彩。周一闭馆。', 5, 5),
(106, '阳明祠', 'Yangming Temple', '云岩区东山路', '0851-85821045', '', '5元', '阳明祠为纪念明代思想家王阳明而建，始建于清嘉庆年间，与尹道真祠、扶风寺相邻。祠内亭台楼阁依山而建，古树名木众多，环境清幽。', 6, 6),
(107, '天河潭', 'Tianhetan Scenic Area', '花溪区石板镇', '0851-83860083', '', '50元', '天河潭以喀斯特地貌著称，集瀑布、溶洞、天生桥、峡谷于一体，水洞可乘船游览，旱洞钟乳石千姿百态，有“黔中一绝”之美誉。', 7, 7),
(108, '观山湖公园', 'Guanshan Lake Park', '观山湖区长岭北路', '0851-84987320', '', '免费', '观山湖公园是贵阳新城的城市湿地公园，湖面开阔，步道环湖而建，园内花海、湿地与观景塔相映，是骑行、散步、拍照的好地方。', 8, 8);

-- 酒店
INSERT INTO `hotel` (`id`, `name`, `eName`, `address`, `telephone`, `website`, `intro`, `channel`, `star`, `minPrice`, `maxPrice`, `fakePrice`, `truephone`, `ctripbooking`, `order`, `rate_id`) VALUES
(201, '筑城国际大酒店', 'Zhucheng International Hotel', '云岩区中华北路108号', '0851-85888888', 'http://zhucheng-hotel.example.com', '酒店位于中华北路商圈，步行可达喷水池和大十字，拥有各类客房三百余间，设中餐厅、西餐厅、大堂吧和室内恒温泳池，是商务与旅游的理想之选。', 'ctrip', 5, 688.0, 1888.0, 0, '0851-85888000', 1, 1, 9),
(202, '黔灵山景酒店', 'Qianling Mountain View Hotel', '云岩区枣山路36号', '0851-86775566', '', '酒店紧邻黔灵山公园，部分客房可远眺黔灵山景，交通便利，适合游览黔灵山的游客入住。', 'ctrip', 4, 398.0, 868.0, 0, '0851-86775500', 1, 2, 10),
(203, '甲秀楼商务宾馆', 'Jiaxiu Business Inn', '南明区西湖路21号', '0851-85512345', '', '宾馆位于南明河畔，步行五分钟到甲秀楼，房间简洁干净，价格实惠。', '', 3, 168.0, 298.0, 0, '', 0, 3, 11),
(204, '花溪温泉度假酒店', 'Huaxi Hot Spring Resort', '花溪区溪北路66号', '0851-83856666', 'http://huaxi-resort.example.com', '度假酒店依花溪河而建，环境清幽，设有温泉泡池、室外泳池和水疗中心，距花溪公园和青岩古镇都很近。', 'ctrip', 5, 580.0, 1580.0, 0, '0851-83856600', 1, 4, 12),
(205, '观山湖会展酒店', 'Guanshanhu Convention Hotel', '观山湖区会展路9号', '0851-84119999', '', '酒店毗邻国际会议展览中心，设有大小会议室十余间，适合参会与商务出行。', 'ctrip', 4, 458.0, 958.0, 0, '0851-84119900', 1, 5, 13),
(206, '喷水池快捷酒店', 'Fountain Express Inn', '云岩区中山西路12号', '0851-85238888', '', '经济型连锁酒店，位于市中心喷水池旁，周边购物和美食众多。', '', 2, 99.0, 169.0, 1, '', 0, 6, 14);

-- 餐馆
INSERT INTO `merchant` (`id`, `name`, `eName`, `address`, `telephone`, `website`, `price`, `reason`, `truephone`, `intro`, `order`, `rate_id`) VALUES
(301, '老凯里酸汤鱼', 'Laokaili Sour Soup Fish', '南明区中华南路128号', '0851-85812233', '', 85, '<b>招牌：</b>红酸汤鱼、糟辣椒炒肉。汤底用本地番茄发酵，酸辣开胃。', '0851-85812200', '贵阳老字号酸汤鱼馆，选用凯里红酸汤，鱼肉鲜嫩，配以木姜子蘸水，是外地游客必尝的黔菜。', 1, 15),
(302, '青岩状元蹄', 'Qingyan Zhuangyuan Pork Knuckle', '花溪区青岩古镇北街', '0851-83201122', '', 45, '<b>招牌：</b>状元蹄、豆腐圆子。', '', '青岩古镇的招牌美食，猪蹄卤制后软糯入味，配糊辣椒蘸水食用。', 2, 16),
(303, '丝娃娃小吃店', 'Siwawa Snack Shop', '云岩区富水北路45号', '0851-85276611', '', 18, '<b>招牌：</b>丝娃娃、素粉。', '', '用薄如蝉翼的面皮包上十几种素菜丝，再灌入酸辣汤汁，是贵阳最有名的街头小吃。', 3, 17),
(304, '花溪牛肉粉', 'Huaxi Beef Rice Noodles', '花溪区清溪路8号', '0851-83863344', '', 15, '<b>招牌：</b>牛肉粉、牛杂粉。', '', '花溪牛肉粉以清汤牛骨熬制汤底，米粉爽滑，牛肉片薄而嫩，加一勺糊辣椒更是地道。', 4, 18),
(305, '雷家豆腐圆子', 'Leijia Tofu Balls', '南明区护国路22号', '0851-85798899', '', 22, '<b>招牌：</b>豆腐圆子。', '', '外酥里嫩的油炸豆腐圆子，切口塞入折耳根和辣椒蘸水，是贵阳传统小吃。', 5, 19),
(306, '筑城茶餐厅', 'Zhucheng Tea Restaurant', '云岩区延安中路88号', '0851-85969988', '', 95, '<b>推荐：</b>烧鹅、菠萝包、丝袜奶茶。', '0851-85969900', '港式茶餐厅，环境明亮，点心与烧腊种类丰富，适合朋友聚餐。', 6, 20),
(307, '黔味轩', 'Qianweixuan', '观山湖区林城西路18号', '0851-84556677', 'http://qianweixuan.example.com', 260, '<b>推荐：</b>宫保鸡丁（贵州做法）、花江狗肉、荷叶糍粑。', '0851-84556600', '精致黔菜餐厅，包间雅致，适合商务宴请，菜品以贵州传统菜为主。', 7, 21);

INSERT INTO `sighttheme` (`sight_id`, `theme_id`) VALUES
(101, 501),
(101, 503),
(102, 502),
(103, 504),
(103, 502),
(104, 503),
(104, 501),
(105, 505),
(106, 502),
(107, 501),
(108, 503);

INSERT INTO `hotelcategory` (`hotel_id`, `category_id`) VALUES
(201, 701),
(201, 702),
(202, 702),
(203, 703),
(203, 702),
(204, 704),
(204, 701),
(205, 702),
(206, 703);

INSERT INTO `hotelfacility` (`hotel_id`, `facility_id`) VALUES
(201, 801),
(201, 802),
(201, 803),
(201, 804),
(201, 805),
(201, 806),
(201, 807),
(201, 808),
(201, 809),
(201, 810),
(201, 811),
(201, 812),
(202, 801),
(202, 802),
(202, 803),
(202, 804),
(202, 805),
(202, 809),
(202, 810),
(203, 801),
(203, 809),
(203, 810),
(204, 801),
(204, 802),
(204, 803),
(204, 804),
(204, 805),
(204, 806),
(204, 808),
(204, 811),
(204, 812),
(205, 801),
(205, 802),
(205, 803),
(205, 804),
(205, 805),
(205, 807),
(205, 808),
(206, 801),
(206, 810);

INSERT INTO `merchantflavor` (`merchants_id`, `flavors_id`) VALUES
(301, 601),
(301, 603),
(302, 601),
(302, 602),
(303, 602),
(304, 602),
(305, 602),
(306, 604),
(307, 601);

-- 自助游路线
INSERT INTO `line` (`id`, `name`, `duration`, `intro`) VALUES
(401, '贵阳经典两日游', '2天', '第一天游览市区的黔灵山、阳明祠和甲秀楼，晚上品尝丝娃娃等小吃；第二天前往花溪，游花溪公园和青岩古镇。'),
(402, '花溪半日游', '半天', '从市区出发，上午游览天河潭的水洞和瀑布，中午到花溪吃一碗牛肉粉。');

-- 路线站点（status 0 为编号站点）
INSERT INTO `spot` (`id`, `name`, `intro`, `address`, `telephone`, `day`, `order`, `status`, `lat`, `lon`, `gLat`, `gLon`, `picId`, `resource_id`, `line_id`) VALUES
(1, '黔灵山公园', '上午登黔灵山，看猴子，参观弘福寺。', '云岩区枣山路187号', '0851-86822017', 1, 1, 0, 26.5985, 106.6905, 26.601172, 106.700647, '1011', 101, 401),
(2, '阳明祠', '午后参观阳明祠，了解王阳明在贵州的故事。', '云岩区东山路', '0851-85821045', 1, 2, 0, 26.588, 106.7245, 26.590226, 106.734854, '1061', 106, 401),
(3, '丝娃娃小吃店', '在喷水池附近吃丝娃娃当作午餐或加餐。', '云岩区富水北路45号', '0851-85276611', 1, 3, 1, 26.581, 106.7135, 26.583359, 106.723804, '3031', 303, 401),
(4, '甲秀楼', '傍晚到南明河畔，看甲秀楼夜景。', '南明区翠微巷8号', '0851-85561236', 1, 4, 0, 26.5707, 106.7138, 26.573059, 106.724115, '1021', 102, 401),
(5, '花溪公园', '第二天上午到花溪公园，走百步桥。', '花溪区花溪大道中段', '0851-83851156', 2, 5, 0, 26.4245, 106.6722, 26.427262, 106.6823, '1041', 104, 401),
(6, '青岩古镇', '下午游青岩古镇，尝状元蹄。', '花溪区青岩镇', '0851-83200188', 2, 6, 0, 26.3315, 106.6876, 26.334281, 106.697743, '1031', 103, 401),
(7, '天河潭', '乘船游水洞，看瀑布和天生桥。', '花溪区石板镇', '0851-83860083', 1, 1, 0, 26.4608, 106.596, 26.462989, 106.606057, '1071', 107, 402),
(8, '花溪牛肉粉', '中午吃一碗正宗花溪牛肉粉。', '花溪区清溪路8号', '0851-83863344', 1, 2, 0, 26.426, 106.669, 26.42874, 106.679096, '3041', 304, 402);

-- 路线的连线：X 为起点，Y 为终点
INSERT INTO `sideline` (`id`, `gLatX`, `gLatY`, `gLonX`, `gLonY`, `latX`, `latY`, `lonX`, `lonY`, `line_id`) VALUES
(1, 26.601172, 26.590226, 106.700647, 106.734854, 26.5985, 26.588, 106.6905, 106.7245, 401),
(2, 26.590226, 26.583359, 106.734854, 106.723804, 26.588, 26.581, 106.7245, 106.7135, 401),
(3, 26.583359, 26.573059, 106.723804, 106.724115, 26.581, 26.5707, 106.7135, 106.7138, 401),
(4, 26.573059, 26.427262, 106.724115, 106.6823, 26.5707, 26.4245, 106.7138, 106.6722, 401),
(5, 26.427262, 26.334281, 106.6823, 106.697743, 26.4245, 26.3315, 106.6722, 106.6876, 401),
(6, 26.462989, 26.42874, 106.606057, 106.679096, 26.4608, 26.426, 106.596, 106.669, 402);

-- 网友攻略（intro 中 ${pic} 为照片目录）
INSERT INTO `itinerary` (`id`, `title`, `author`, `publishTime`, `intro`, `commentCount`, `picId`, `order`) VALUES
(1, '三天玩转贵阳：山、水、古镇和小吃', '山城背包客', '2012-09-18', '<p>第一天：黔灵山公园看猴子，下午去甲秀楼，晚上在喷水池吃丝娃娃和豆腐圆子。</p><img src="${pic}/5011.jpg"/><p>第二天：花溪公园走百步桥，下午到青岩古镇，状元蹄和玫瑰糖不能错过。</p><img src="${pic}/5012.jpg"/><p>第三天：上午逛省博物馆，下午观山湖公园骑车。</p>', 2, '5011', 1),
(2, '贵阳美食地图：从早餐到夜宵', '吃货小王', '2012-08-26', '<p>早餐一碗花溪牛肉粉或肠旺面；午餐酸汤鱼；下午来份丝娃娃；夜宵去二七路小吃街吃烤豆腐和恋爱豆腐果。</p><img src="${pic}/5021.jpg"/>', 1, '5021', 2),
(3, '带孩子游贵阳的周末', '快乐妈妈', '2012-07-12', '<p>周六去黔灵山公园看猴子、坐小火车，周日到天河潭坐船游溶洞，孩子玩得特别开心。</p><img src="${pic}/5031.jpg"/>', 0, '5031', 3);

-- 点评
INSERT INTO `comment` (`id`, `title`, `content`, `wDate`, `nickname`, `score`, `sight_id`, `hotel_id`, `merchant_id`, `itinerary_id`) VALUES
(1, '猴子很多', '上山的路上到处都是猴子，记得把吃的收好，不然会被抢。空气很好，值得一去。', '2012-09-16', '山城背包客', 5.0, 101, NULL, NULL, NULL),
(2, '市区里的大山', '坐公交就能到，爬到弘福寺大概一个小时，山顶可以俯瞰贵阳城。', '2012-09-02', '筑城小李', 4.0, 101, NULL, NULL, NULL),
(3, NULL, '黔灵湖边走走很舒服，周末人比较多。', '2012-08-25', 'lvyou2012', 4.0, 101, NULL, NULL, NULL),
(4, '弘福寺', '寺庙不大但很清净，素斋味道不错。', '2012-08-11', '静心', 5.0, 101, NULL, NULL, NULL),
(5, '适合晨练', '早上六点就有很多本地人来爬山，门票对本地人免费。', '2012-07-30', '晨跑者', 4.0, 101, NULL, NULL, NULL),
(6, '一般', '景色还行，就是周末太挤了。', '2012-07-21', '过客', 3.0, 101, NULL, NULL, NULL),
(7, '带孩子来玩', '动物园在公园里面，小朋友很喜欢看猴子。', '2012-07-08', '快乐妈妈', 5.0, 101, NULL, NULL, NULL),
(8, '贵阳的名片', '晚上来看夜景最漂亮，南明河两岸灯火通明。', '2012-09-10', '夜游人', 5.0, 102, NULL, NULL, NULL),
(9, NULL, '楼不大，十几分钟就逛完了，旁边的翠微园可以喝茶。', '2012-08-19', '阿杰', 4.0, 102, NULL, NULL, NULL),
(10, '免费开放', '免费参观，交通方便，附近有很多小吃。', '2012-08-02', '吃货小王', 4.0, 102, NULL, NULL, NULL),
(11, '值得一去的古镇', '石板路和古城墙很有味道，状元蹄一定要尝尝。', '2012-09-12', '古镇控', 5.0, 103, NULL, NULL, NULL),
(12, '商业化有点重', '主街全是卖东西的，往小巷子里走才有原来的感觉。', '2012-08-28', '慢游', 3.0, 103, NULL, NULL, NULL),
(13, NULL, '从花溪坐车过去半小时，玩大半天正好。', '2012-08-05', '周末出行', 4.0, 103, NULL, NULL, NULL),
(14, '玫瑰糖好吃', '买了好几包玫瑰糖带回去送人。', '2012-07-15', '甜甜', 4.0, 103, NULL, NULL, NULL),
(15, '走百步桥', '踩着石礅过河很好玩，水很清。', '2012-09-08', '花溪人', 5.0, 104, NULL, NULL, NULL),
(16, NULL, '公园很大，适合散步，夏天很凉快。', '2012-08-16', '清风', 4.0, 104, NULL, NULL, NULL),
(17, '民族服饰很精彩', '苗族银饰展厅非常漂亮，讲解也很专业。', '2012-09-05', '文博迷', 5.0, 105, NULL, NULL, NULL),
(18, NULL, '很安静的地方，可以了解王阳明的故事。', '2012-08-22', '读书人', 4.0, 106, NULL, NULL, NULL),
(19, '闹中取静', '离市中心不远，游客不多。', '2012-07-26', '小周', 4.0, 106, NULL, NULL, NULL),
(20, '溶洞很壮观', '坐船进水洞很刺激，里面比较凉记得带外套。', '2012-09-01', '探洞者', 5.0, 107, NULL, NULL, NULL),
(21, '瀑布漂亮', '雨季来瀑布水量大，非常壮观。', '2012-07-18', '摄影爱好者', 4.0, 107, NULL, NULL, NULL),
(22, '位置方便', '离喷水池很近，出门就是商业街，房间干净宽敞。', '2012-09-14', '出差达人', 5.0, NULL, 201, NULL, NULL),
(23, '早餐丰富', '早餐有贵州特色的肠旺面和丝娃娃，很赞。', '2012-08-30', '美食家', 5.0, NULL, 201, NULL, NULL),
(24, NULL, '服务不错，就是停车位有点紧张。', '2012-08-09', '自驾游', 4.0, NULL, 201, NULL, NULL),
(25, '爬山方便', '走五分钟就到黔灵山公园正门。', '2012-09-03', '登山客', 4.0, NULL, 202, NULL, NULL),
(26, NULL, '房间有点旧，但是性价比还可以。', '2012-07-27', '阿明', 3.0, NULL, 202, NULL, NULL),
(27, '性价比高', '价格便宜，晚上可以走去甲秀楼看夜景。', '2012-08-21', '穷游学生', 4.0, NULL, 203, NULL, NULL),
(28, '泡温泉很舒服', '周末带家人来度假，环境很好，温泉不错。', '2012-09-09', '家庭出游', 5.0, NULL, 204, NULL, NULL),
(29, '有点远', '离市区比较远，没车不太方便。', '2012-08-14', '背包客', 4.0, NULL, 204, NULL, NULL),
(30, NULL, '开会住这里很方便，房间很新。', '2012-08-26', '会务组', 4.0, NULL, 205, NULL, NULL),
(31, '正宗酸汤鱼', '汤很酸很香，鱼很新鲜，蘸水一绝。', '2012-09-13', '老饕', 5.0, NULL, NULL, 301, NULL),
(32, '排队要早', '晚上七点去排了半小时，味道对得起等待。', '2012-08-20', '小吃货', 4.0, NULL, NULL, 301, NULL),
(33, NULL, '猪蹄炖得很烂，一点都不腻。', '2012-09-12', '古镇控', 4.0, NULL, NULL, 302, NULL),
(34, '一定要吃', '二十多种配菜自己包，很好玩也很好吃。', '2012-09-07', '外地游客', 5.0, NULL, NULL, 303, NULL),
(35, NULL, '便宜实惠，蘸水有点辣。', '2012-08-18', '怕辣星人', 4.0, NULL, NULL, 303, NULL),
(36, '本地人推荐', '从小吃到大的味道。', '2012-07-29', '贵阳妹子', 5.0, NULL, NULL, 303, NULL),
(37, NULL, '汤很鲜，粉很滑，早餐首选。', '2012-08-31', '早起的鸟', 4.0, NULL, NULL, 304, NULL),
(38, '环境不错', '奶茶很正宗，烧鹅稍微有点咸。', '2012-08-12', '港味', 4.0, NULL, NULL, 306, NULL),
(39, '请客有面子', '环境高档，菜量偏小，价格偏贵。', '2012-09-06', '商务宴请', 4.0, NULL, NULL, 307, NULL),
(40, NULL, '攻略很实用，照着走了一遍，很顺。', '2012-09-20', '小鱼', 5.0, NULL, NULL, NULL, 1),
(41, NULL, '青岩古镇住一晚也不错。', '2012-09-22', '慢游', 4.0, NULL, NULL, NULL, 1),
(42, NULL, '看饿了！下个月就去。', '2012-08-28', '馋猫', 5.0, NULL, NULL, NULL, 2);

-- 资源索引：每个景点、酒店、餐馆、路线一行（order 为排名），每个过滤词汇一行（order 为 0）
INSERT INTO `sourceindex` (`id`, `tableName`, `name`, `eName`, `order`, `lat`, `lon`, `gLat`, `gLon`, `locationId`, `typeNames`, `facilities`, `minPrice`, `maxPrice`, `price`, `fakePrice`, `currency`, `commentCount`, `score`, `star`, `duration`, `picId`, `saved`, `viewed`, `viewTime`) VALUES
(101, 'sight', '黔灵山公园', 'Qianlingshan Park', 1, 26.5985, 106.6905, 26.601172, 106.700647, 2, '自然风光,公园', NULL, 0.0, 0.0, 0, 0, '￥', 7, 4.3, 0, NULL, '1011', 0, 0, '0'),
(102, 'sight', '甲秀楼', 'Jiaxiu Pavilion', 2, 26.5707, 106.7138, 26.573059, 106.724115, 1, '人文古迹', NULL, 0.0, 0.0, 0, 0, '￥', 3, 4.3, 0, NULL, '1021', 0, 0, '0'),
(103, 'sight', '青岩古镇', 'Qingyan Ancient Town', 3, 26.3315, 106.6876, 26.334281, 106.697743, 3, '古镇,人文古迹', NULL, 0.0, 0.0, 0, 0, '￥', 4, 4.0, 0, NULL, '1031', 0, 0, '0'),
(104, 'sight', '花溪公园', 'Huaxi Park', 4, 26.4245, 106.6722, 26.427262, 106.6823, 3, '公园,自然风光', NULL, 0.0, 0.0, 0, 0, '￥', 2, 4.5, 0, NULL, '1041', 0, 0, '0'),
(105, 'sight', '贵州省博物馆', 'Guizhou Provincial Museum', 5, 26.6459, 106.6364, 26.648079, 106.646524, 6, '博物馆', NULL, 0.0, 0.0, 0, 0, '￥', 1, 5.0, 0, NULL, '1051', 0, 0, '0'),
(106, 'sight', '阳明祠', 'Yangming Temple', 6, 26.588, 106.7245, 26.590226, 106.734854, 2, '人文古迹', NULL, 0.0, 0.0, 0, 0, '￥', 2, 4.0, 0, NULL, '1061', 0, 0, '0'),
(107, 'sight', '天河潭', 'Tianhetan Scenic Area', 7, 26.4608, 106.596, 26.462989, 106.606057, 3, '自然风光', NULL, 0.0, 0.0, 0, 0, '￥', 2, 4.5, 0, NULL, '1071', 0, 0, '0'),
(108, 'sight', '观山湖公园', 'Guanshan Lake Park', 8, 26.628, 106.6395, 26.630228, 106.649601, 6, '公园', NULL, 0.0, 0.0, 0, 0, '￥', 0, 0.0, 0, NULL, '1081', 0, 0, '0'),
(201, 'hotel', '筑城国际大酒店', 'Zhucheng International Hotel', 1, 26.59, 106.712, 26.592378, 106.722287, 2, '豪华酒店,商务酒店', '免费宽带,停车场,餐厅,会议室,健身房,游泳池,商务中心,洗衣服务,叫醒服务,行李寄存,接机服务,桑拿', 688.0, 1888.0, 0, 0, '￥', 3, 4.7, 5, NULL, '2011', 0, 0, '0'),
(202, 'hotel', '黔灵山景酒店', 'Qianling Mountain View Hotel', 2, 26.5965, 106.693, 26.599146, 106.703162, 2, '商务酒店', '免费宽带,停车场,餐厅,会议室,健身房,叫醒服务,行李寄存', 398.0, 868.0, 0, 0, '￥', 2, 3.5, 4, NULL, '2021', 0, 0, '0'),
(203, 'hotel', '甲秀楼商务宾馆', 'Jiaxiu Business Inn', 3, 26.573, 106.7105, 26.575406, 106.720793, 1, '经济型酒店,商务酒店', '免费宽带,叫醒服务,行李寄存', 168.0, 298.0, 0, 0, '￥', 1, 4.0, 3, NULL, '2031', 0, 0, '0'),
(204, 'hotel', '花溪温泉度假酒店', 'Huaxi Hot Spring Resort', 4, 26.429, 106.67, 26.431747, 106.680099, 3, '度假酒店,豪华酒店', '免费宽带,停车场,餐厅,会议室,健身房,游泳池,洗衣服务,接机服务,桑拿', 580.0, 1580.0, 0, 0, '￥', 2, 4.5, 5, NULL, '2041', 0, 0, '0'),
(205, 'hotel', '观山湖会展酒店', 'Guanshanhu Convention Hotel', 5, 26.635, 106.642, 26.637273, 106.652103, 6, '商务酒店', '免费宽带,停车场,餐厅,会议室,健身房,商务中心,洗衣服务', 458.0, 958.0, 0, 0, '￥', 1, 4.0, 4, NULL, '2051', 0, 0, '0'),
(206, 'hotel', '喷水池快捷酒店', 'Fountain Express Inn', 6, 26.579, 106.71, 26.581412, 106.720285, 2, '经济型酒店', '免费宽带,行李寄存', 99.0, 169.0, 0, 1, '￥', 0, 0.0, 2, NULL, '2061', 0, 0, '0'),
(301, 'merchant', '老凯里酸汤鱼', 'Laokaili Sour Soup Fish', 1, 26.5745, 106.715, 26.57684, 106.725319, 1, '黔菜,火锅', NULL, 0.0, 0.0, 85, 0, '￥', 2, 4.5, 0, NULL, '3011', 0, 0, '0'),
(302, 'merchant', '青岩状元蹄', 'Qingyan Zhuangyuan Pork Knuckle', 2, 26.333, 106.688, 26.335777, 106.698144, 3, '黔菜,小吃', NULL, 0.0, 0.0, 45, 0, '￥', 1, 4.0, 0, NULL, '3021', 0, 0, '0'),
(303, 'merchant', '丝娃娃小吃店', 'Siwawa Snack Shop', 3, 26.581, 106.7135, 26.583359, 106.723804, 2, '小吃', NULL, 0.0, 0.0, 18, 0, '￥', 3, 4.7, 0, NULL, '3031', 0, 0, '0'),
(304, 'merchant', '花溪牛肉粉', 'Huaxi Beef Rice Noodles', 4, 26.426, 106.669, 26.42874, 106.679096, 3, '小吃', NULL, 0.0, 0.0, 15, 0, '￥', 1, 4.0, 0, NULL, '3041', 0, 0, '0'),
(305, 'merchant', '雷家豆腐圆子', 'Leijia Tofu Balls', 5, 26.576, 106.718, 26.5783, 106.728334, 1, '小吃', NULL, 0.0, 0.0, 22, 0, '￥', 0, 0.0, 0, NULL, '3051', 0, 0, '0'),
(306, 'merchant', '筑城茶餐厅', 'Zhucheng Tea Restaurant', 6, 26.5835, 106.711, 26.585895, 106.721287, 2, '粤菜', NULL, 0.0, 0.0, 95, 0, '￥', 1, 4.0, 0, NULL, '3061', 0, 0, '0'),
(307, 'merchant', '黔味轩', 'Qianweixuan', 7, 26.64, 106.633, 26.642127, 106.643122, 6, '黔菜', NULL, 0.0, 0.0, 260, 0, '￥', 1, 4.0, 0, NULL, '3071', 0, 0, '0'),
(401, 'line', '贵阳经典两日游', NULL, 1, 26.5985, 106.6905, 26.601172, 106.700647, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, '2天', '1011', 0, 0, '0'),
(402, 'line', '花溪半日游', NULL, 2, 26.4608, 106.596, 26.462989, 106.606057, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, '半天', '1071', 0, 0, '0'),
(501, 'theme', '自然风光', 'Scenery', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(502, 'theme', '人文古迹', 'Heritage', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(503, 'theme', '公园', 'Parks', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(504, 'theme', '古镇', 'Ancient Towns', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(505, 'theme', '博物馆', 'Museums', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(601, 'flavor', '黔菜', 'Guizhou Cuisine', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(602, 'flavor', '小吃', 'Snacks', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(603, 'flavor', '火锅', 'Hot Pot', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(604, 'flavor', '粤菜', 'Cantonese', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(701, 'category', '豪华酒店', 'Luxury', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(702, 'category', '商务酒店', 'Business', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(703, 'category', '经济型酒店', 'Budget', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(704, 'category', '度假酒店', 'Resort', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(801, 'facility', '免费宽带', 'Free Internet', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(802, 'facility', '停车场', 'Parking', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(803, 'facility', '餐厅', 'Restaurant', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(804, 'facility', '会议室', 'Meeting Rooms', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(805, 'facility', '健身房', 'Gym', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(806, 'facility', '游泳池', 'Swimming Pool', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(807, 'facility', '商务中心', 'Business Centre', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(808, 'facility', '洗衣服务', 'Laundry', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(809, 'facility', '叫醒服务', 'Wake-up Call', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(810, 'facility', '行李寄存', 'Luggage Storage', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(811, 'facility', '接机服务', 'Airport Pick-up', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0'),
(812, 'facility', '桑拿', 'Sauna', 0, 0.0, 0.0, 0.0, 0.0, 0, NULL, NULL, 0.0, 0.0, 0, 0, NULL, 0, 0.0, 0, NULL, NULL, 0, 0, '0');

COMMIT;
