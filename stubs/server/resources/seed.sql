-- Seed of the stand-in company server (stub.server.StubServer), loaded after schema.sql on every start.
--
-- Users (code / password / site / what they show):
--   1001 / 123456 / 天河网点 (一级网点)  张三: menu names every scan and search job (收件 发件 到件 派件 问题件 装车
--                                      留仓件 签收 卸车 留车 打印 录单 到派扫描 充值 回单签收, 大字查询 快件跟踪查询
--                                      运单查询 应到预查询 我的寄件 我的派件 余额查询); balance 1200.50
--   1002 / 123456 / 广州中心 (中心)      李四: a centre's menu (收件 发件 到件 装车 卸车 打印, 大字查询 应到预查询 余额查询)
--   1003 / 123456 / 天河东站 (二级网点)  王五: no menu rows, so the app shows its default functions
--   1004 / 123456 / 福田网点 (一级网点)  赵六: account not enabled (BL_OPEN_APP 0)
--   1005 / 123456 / 天河网点             钱七: courier (派件员), no menu rows
--   1006 / 123456 / 福田网点             孙八
-- Sites: 总部中心 (100000, 中心) > 广州中心 (200000, 中心) > 天河网点 (200100, 一级网点) > 天河东站 (200101, 二级网点);
--        总部中心 > 深圳中心 (300000, 中心) > 福田网点 (300100, 一级网点). Finance centre of 天河网点/天河东站: 广州中心.
-- Bills (main 12 digits, sub-bills 15 digits):
--   900000000001  天河网点 -> 福田, taken by 张三 today, 现金, 2 pieces, sub-bills 900000000001001;900000000001002
--   900000000002  福田网点 -> 天河, dispatched by 天河网点, 到付 20, 发件 to 天河网点 and 到件 at 天河网点: can be signed at 天河网点
--   900000000003  as 2 but locked (TAB_ACCOUNT_LIST.BL_LOCK 1): sign-off refused (账单已锁)
--   900000000004  福田网点 -> 天河, 发件 to 天河网点, no 到件 yet: sign-off refused (status 5)
--   600000000005  天河网点 -> 深圳, taken by 张三, 月结, goods payment 100 (customer 华强电子)
--   900000000006  天河网点 -> 广州, taken by 张三, customs bill (BL_CUSTOMS 1), signed
--   (any other well-formed code is unknown to the server: 签收 answers status 6)
-- Bill-number rules (TAB_SHARE_SET): main ^(9|6)\d{11}$, sub ^(9|6)\d{14}$, to-pay ^(6)\d{11}$, return ^(H)\d{5}$.
-- Trucks 粤A12345, 粤B67890; destinations 天河 天河东 福田 广州 深圳 (with dispatch ranges for the address match);
-- problem types, shift classes, leave-in-depot reasons, customers of 天河网点, recharge records of 1001.

INSERT INTO TAB_SITE (SITE_CODE, SITE_NAME, TYPE, SUPERIOR_SITE, FINANCE_CENTER, BL_NOT_INPUT, BL_WEB, PROVINCE, CITY, AREA_NAME,
  SALE_PHONE, PLACE, DISPATCH_TIME_LIMIT, PUBLIC_REMARK, DISPATCH_RANGE, RANGE_NAME, FAX, SPECSERVICE_RANGE, BL_ALLOW_AGENT_SIGN,
  WH_NAME, MANAGER_PHONE, PRINCIPAL, SHORT_NUM, TRADITION_PLACE) VALUES
 ('100000', '总部中心', '中心', NULL, '总部中心', 0, 1, '广东省', '广州市', '广东省', '02000000000', '广州市白云区总部路1号', '当日', '总部', '', '总部', '02000000001', '', 0, '总部仓', '13800000000', '周总', '100', '白云'),
 ('200000', '广州中心', '中心', '总部中心', '广州中心', 0, 1, '广东省', '广州市', '广东省', '02011111111', '广州市白云区机场路8号', '次日', '广州转运', '广州市白云区,广州市越秀区', '广州', '02011111112', '', 1, '广州仓', '13811111111', '吴经理', '200', '白云'),
 ('200100', '天河网点', '一级网点', '广州中心', '广州中心', 0, 1, '广东省', '广州市', '广东省', '02022222222', '广州市天河区体育西路12号', '当日', '天河区派送', '天河区体育西路,天河路,林和西路', '天河', '02022222223', '大件上楼', 1, '天河仓', '13822222222', '郑站长', '201', '体育西'),
 ('200101', '天河东站', '二级网点', '天河网点', '广州中心', 0, 1, '广东省', '广州市', '广东省', '02033333333', '广州市天河区车陂路5号', '次日', '天河东派送', '天河区车陂,东圃', '天河东', '', '', 0, '', '13833333333', '冯站长', '202', '车陂'),
 ('300000', '深圳中心', '中心', '总部中心', '深圳中心', 0, 1, '广东省', '深圳市', '广东省', '075544444444', '深圳市宝安区物流园3号', '次日', '深圳转运', '深圳市南山区,深圳市罗湖区', '深圳', '', '', 1, '深圳仓', '13844444444', '陈经理', '300', '宝安'),
 ('300100', '福田网点', '一级网点', '深圳中心', '深圳中心', 1, 1, '广东省', '深圳市', '广东省', '075555555555', '深圳市福田区华强北路9号', '当日', '福田派送', '福田区华强北,福田区车公庙', '福田', '', '', 0, '福田仓', '13855555555', '褚站长', '301', '华强北');

INSERT INTO TAB_EMPLOYEE (EMPLOYEE_CODE, EMPLOYEE_NAME, BAR_PASSWORD, OWNER_SITE, OWNER_SITE_CODE, DEPT_NAME, EMPLOYEE_TYPE, BL_OPEN_APP) VALUES
 ('1001', '张三', '123456', '天河网点', '200100', '操作部', '0', 1),
 ('1002', '李四', '123456', '广州中心', '200000', '中转部', '0', 1),
 ('1003', '王五', '123456', '天河东站', '200101', '操作部', '0', 1),
 ('1004', '赵六', '123456', '福田网点', '300100', '操作部', '0', 0),
 ('1005', '钱七', '123456', '天河网点', '200100', '派件员', '1', 1),
 ('1006', '孙八', '123456', '福田网点', '300100', '操作部', '0', 1);

INSERT INTO TAB_APP_MENUS (MENU_CODE, MENU_NAME) VALUES
 ('M01', '收件'), ('M02', '发件'), ('M03', '到件'), ('M04', '派件'), ('M05', '问题件'), ('M06', '装车'), ('M07', '留仓件'),
 ('M08', '签收'), ('M09', '卸车'), ('M10', '留车'), ('M11', '打印'), ('M12', '录单'), ('M13', '到派扫描'), ('M14', '充值'),
 ('M15', '回单签收'), ('M16', '大字查询'), ('M17', '快件跟踪查询'), ('M18', '运单查询'), ('M19', '应到预查询'),
 ('M20', '我的寄件'), ('M21', '我的派件'), ('M22', '余额查询');
INSERT INTO TAB_APP_ROLE_MENU (ROLE_CODE, MENU_CODE) SELECT 'R_ALL', MENU_CODE FROM TAB_APP_MENUS;
INSERT INTO TAB_APP_ROLE_MENU (ROLE_CODE, MENU_CODE) VALUES
 ('R_CENTER', 'M01'), ('R_CENTER', 'M02'), ('R_CENTER', 'M03'), ('R_CENTER', 'M06'), ('R_CENTER', 'M09'), ('R_CENTER', 'M11'),
 ('R_CENTER', 'M16'), ('R_CENTER', 'M19'), ('R_CENTER', 'M22');
INSERT INTO TAB_APP_USER_ROLE (EMPLOYEE_CODE, ROLE_CODE) VALUES ('1001', 'R_ALL'), ('1002', 'R_CENTER');

INSERT INTO TAB_SHARE_SET (SHARE_NAME, SHARE_VALUE) VALUES
 ('MainBill', '^(9|6)[0-9]{11}$'), ('SubBill', '^(9|6)[0-9]{14}$'), ('ToPayBill', '^(6)[0-9]{11}$'),
 ('ReturnBill', '^(H)[0-9]{5}$'), ('AllBill', '^(9|6)[0-9]{11}$|^(9|6)[0-9]{14}$|^(H)[0-9]{5}$'),
 ('Phone', '^((0|1)[0-9]{7,13})$');

INSERT INTO TAB_TRUCK_INFO (TRUCK_NUM, TRUCK_OWER) VALUES ('粤A12345', '张师傅'), ('粤B67890', '李师傅');
INSERT INTO TAB_LINE_CAR (TRUCK_NUM, SEND_SITE, DISPATCH_SITE) VALUES
 ('粤A12345', '天河网点,广州中心', '福田网点,深圳中心'), ('粤B67890', '福田网点,深圳中心', '天河网点,广州中心');

INSERT INTO TAB_DESTINATION (DESTINATION_CODE, DESTINATION_NAME, SITE_NAME, PHONE, MODIFY_DATE, DISTRICT, DISPATCH_RANGE,
  NOT_DISPATCH_RANGE, SPECIAL_DISPATCH_RANGE, HEAD_NAME, BL_OPEN, REMARK, DEST_CENTER_CODE) VALUES
 ('D001', '天河', '天河网点', '02022222222', LOCALTIMESTAMP, '天河区', '天河区体育西路,天河路,林和西路', '天河公园内', '', '郑站长', 1, '大件需预约', '200000'),
 ('D002', '天河东', '天河东站', '02033333333', LOCALTIMESTAMP, '天河区', '天河区车陂,东圃', '', '', '冯站长', 1, '', '200000'),
 ('D003', '福田', '福田网点', '075555555555', LOCALTIMESTAMP, '福田区', '福田区华强北,福田区车公庙', '', '', '褚站长', 1, '', '300000'),
 ('D004', '广州', '广州中心', '02011111111', LOCALTIMESTAMP, '白云区', '广州市白云区,广州市越秀区', '', '', '吴经理', 1, '', '200000'),
 ('D005', '深圳', '深圳中心', '075544444444', LOCALTIMESTAMP, '宝安区', '深圳市南山区,深圳市罗湖区', '', '', '陈经理', 1, '', '300000');

INSERT INTO TAB_PROBLEM_TYPE (PROBLEM_CODE, PROBLEM) VALUES ('P01', '破损'), ('P02', '地址错误'), ('P03', '客户拒收'), ('P04', '超区件');
INSERT INTO TAB_CLASS (CLASS_NAME) VALUES ('早班'), ('中班'), ('晚班');
INSERT INTO TAB_LC_TYPE (NAME) VALUES ('客户要求自提'), ('地址不详'), ('电话无人接听');

INSERT INTO TAB_BALANCE_ACCOUNT (SITE_NAME, CUR_MONEY, WATCH_MONEY, CLOSE_MONEY) VALUES
 ('天河网点', 1200.50, 200, 1000), ('天河东站', 300, 0, 300), ('福田网点', 0, 0, 0), ('广州中心', 50000, 1000, 49000);
INSERT INTO TAB_RECHARGE_RECORD (GUID, SEQ_NO, BALANCE_DATE, BALANCE_TYPE, REMARK, BILL_CODE, BALANCE_MONEY, ACCOUNT_TYPE, PAYMENT_TYPE,
  CENTER_NAME, CENTER_NAME_CODE, SITE_NAME, SITE_NAME_CODE, BALANCE_MAN, BALANCE_MAN_CODE, BALANCE_SITE, BALANCE_SITE_CODE, BL_CONFIRM) VALUES
 ('G-0001', 'S0001', LOCALTIMESTAMP - INTERVAL '2' DAY, '充值', '月初充值', 'R0001', 1000, '预付款', '农行', '广州中心', '200000', '天河网点', '200100', '张三', '1001', '天河网点', '200100', '1'),
 ('G-0002', 'S0002', LOCALTIMESTAMP - INTERVAL '3' HOUR, '充值', '', 'R0002', 500, '预付款', '农行', '广州中心', '200000', '天河网点', '200100', '张三', '1001', '天河网点', '200100', '0');

INSERT INTO TAB_CUSTOMER_SEND (GUID, USE_SITE, SEND_MAN, SEND_MAN_COMPANY, SEND_MAN_PHONE, SEND_MAN_ADDRESS, REMARK, SEND_CUSTOMER, DESTINATION) VALUES
 ('CS-001', '天河网点', '刘一', '天河数码城', '13900000001', '广州市天河区天河路100号', '', '天河数码城', '福田'),
 ('CS-002', '天河网点', '陈二', '体育西服装店', '13900000002', '广州市天河区体育西路20号', '周末不收', '', '深圳');
INSERT INTO TAB_CUSTOMER_DISP (GUID, USE_SITE, ACCEPT_MAN, ACCEPT_MAN_COMPANY, ACCEPT_MAN_PHONE, ACCEPT_MAN_ADDRESS, REMARK) VALUES
 ('CD-001', '天河网点', '林三', '华强电子', '13900000003', '深圳市福田区华强北路1号', ''),
 ('CD-002', '天河网点', '黄四', '', '13900000004', '深圳市福田区车公庙8号', '电话联系');

INSERT INTO TAB_BILL (BILL_CODE, SEND_DATE, REGISTER_DATE, SEND_MAN, SEND_MAN_COMPANY, SEND_MAN_PHONE, SEND_MAN_ADDRESS,
  ACCEPT_MAN, ACCEPT_MAN_COMPANY, ACCEPT_MAN_PHONE, ACCEPT_MAN_ADDRESS, PIECE_NUMBER, GOODS_PAYMENT, PAYMENT_TYPE, FREIGHT,
  TOPAYMENT, SETTLEMENT_WEIGHT, TAKE_PIECE_EMPLOYEE, BL_SIGNS_MARKING, REMARK, DISPATCH_DATE, DISPATCH_SITE, REGISTER_SITE,
  REGISTER_SITE_CODE, SEND_SITE, SEND_SITE_CODE, SEND_SITE_BILL, DESTINATION, DISPATCH_MODE, BUSINESS_TYPE, BL_CUSTOMS, BILL_CODE_SUB, CUSTOMER_NAME) VALUES
 ('900000000001', LOCALTIMESTAMP - INTERVAL '2' HOUR, LOCALTIMESTAMP - INTERVAL '2' HOUR, '刘一', '天河数码城', '13900000001', '广州市天河区天河路100号',
  '林三', '华强电子', '13900000003', '深圳市福田区华强北路1号', 2, 0, '现金', 25, 0, 3.5, '张三', 0, '易碎', NULL, '福田网点', '天河网点',
  '200100', '天河网点', '200100', 'A-1001', '福田', '送货上门', '标准快递', '0', '900000000001001;900000000001002', '天河数码城'),
 ('900000000002', LOCALTIMESTAMP - INTERVAL '1' DAY, LOCALTIMESTAMP - INTERVAL '1' DAY, '林三', '华强电子', '13900000003', '深圳市福田区华强北路1号',
  '刘一', '天河数码城', '13900000001', '广州市天河区天河路100号', 1, 0, '到付', 18, 20, 1.2, '孙八', 0, '', LOCALTIMESTAMP - INTERVAL '1' HOUR, '天河网点', '福田网点',
  '300100', '福田网点', '300100', 'B-2002', '天河', '送货上门', '标准快递', '0', '', '华强电子'),
 ('900000000003', LOCALTIMESTAMP - INTERVAL '1' DAY, LOCALTIMESTAMP - INTERVAL '1' DAY, '林三', '华强电子', '13900000003', '深圳市福田区华强北路1号',
  '陈二', '体育西服装店', '13900000002', '广州市天河区体育西路20号', 1, 50, '到付', 15, 30, 0.8, '孙八', 0, '', LOCALTIMESTAMP - INTERVAL '1' HOUR, '天河网点', '福田网点',
  '300100', '福田网点', '300100', 'B-2003', '天河', '送货上门', '零担', '0', '', '华强电子'),
 ('900000000004', LOCALTIMESTAMP - INTERVAL '1' DAY, LOCALTIMESTAMP - INTERVAL '1' DAY, '黄四', '', '13900000004', '深圳市福田区车公庙8号',
  '刘一', '天河数码城', '13900000001', '广州市天河区天河路100号', 1, 0, '月结', 12, 0, 0.5, '孙八', 0, '', NULL, NULL, '福田网点',
  '300100', '福田网点', '300100', 'B-2004', '天河', '自提', '标准快递', '0', '', ''),
 ('600000000005', LOCALTIMESTAMP - INTERVAL '3' HOUR, LOCALTIMESTAMP - INTERVAL '3' HOUR, '陈二', '体育西服装店', '13900000002', '广州市天河区体育西路20号',
  '黄四', '', '13900000004', '深圳市南山区科技园2号', 1, 100, '月结', 30, 0, 2, '张三', 0, '代收货款', NULL, '深圳中心', '天河网点',
  '200100', '天河网点', '200100', 'A-1005', '深圳', '送货上门', '标准快递', '0', '', '华强电子'),
 ('900000000006', LOCALTIMESTAMP - INTERVAL '5' HOUR, LOCALTIMESTAMP - INTERVAL '5' HOUR, '刘一', '天河数码城', '13900000001', '广州市天河区天河路100号',
  '吴五', '白云商行', '13900000005', '广州市白云区机场路1号', 1, 0, '现金', 10, 0, 1, '张三', 1, '报关件', NULL, '广州中心', '天河网点',
  '200100', '天河网点', '200100', 'A-1006', '广州', '送货上门', '标准快递', '1', '', '天河数码城');
INSERT INTO TAB_ACCOUNT_LIST (BILL_CODE, BL_LOCK) VALUES ('900000000002', 0), ('900000000003', 1);

INSERT INTO TAB_SCAN (SCAN_TYPE, BILL_CODE, SCAN_DATE, SCAN_SITE, SCAN_MAN, SCAN_MAN_CODE, PRE_OR_NEXT_STATION, CLASS1) VALUES
 ('WJ', '900000000001', LOCALTIMESTAMP - INTERVAL '2' HOUR, '天河网点', '张三', '1001', NULL, '早班'),
 ('FJ', '900000000002', LOCALTIMESTAMP - INTERVAL '4' HOUR, '福田网点', '孙八', '1006', '天河网点', '早班'),
 ('DJ', '900000000002', LOCALTIMESTAMP - INTERVAL '2' HOUR, '天河网点', '张三', '1001', '福田网点', '早班'),
 ('FJ', '900000000003', LOCALTIMESTAMP - INTERVAL '4' HOUR, '福田网点', '孙八', '1006', '天河网点', '早班'),
 ('DJ', '900000000003', LOCALTIMESTAMP - INTERVAL '2' HOUR, '天河网点', '张三', '1001', '福田网点', '早班'),
 ('FJ', '900000000004', LOCALTIMESTAMP - INTERVAL '4' HOUR, '福田网点', '孙八', '1006', '天河网点', '晚班');
INSERT INTO TAB_SCAN_SEND (BILL_CODE, OWNER_BAG_NO, SCAN_TYPE, SCAN_SITE, SCAN_DATE, SCAN_MAN, SCAN_MAN_CODE, DISPATCH_OR_SEND_MAN,
  PRE_OR_NEXT_STATION, GOODS_TYPE, CLASS, TRANSFER_OR_DISPATCH_FEE, OTHER_FEE, REMARK, TRUCK_NUM)
 SELECT BILL_CODE, 'BAG-01', 'FJ', SCAN_SITE, SCAN_DATE, SCAN_MAN, SCAN_MAN_CODE, SCAN_MAN, PRE_OR_NEXT_STATION, '普货', CLASS1, 2, 0, '', '粤B67890'
 FROM TAB_SCAN WHERE SCAN_TYPE = 'FJ';

INSERT INTO TAB_APP_VERSION (VERSION_CODE, VERSION_NAME, URL) VALUES (1, '1.0', 'apk/huifeng.apk');
