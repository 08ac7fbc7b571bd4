-- The rows the jobs need before they can answer: reply messages, codes, classes and menus.

INSERT INTO ERROR_MESSAGES VALUES ('00', 'Success');
INSERT INTO ERROR_MESSAGES VALUES ('01', 'Data not found');
INSERT INTO ERROR_MESSAGES VALUES ('02', 'Data already exists');
INSERT INTO ERROR_MESSAGES VALUES ('A0001', 'Data not found');
INSERT INTO ERROR_MESSAGES VALUES ('A0002', 'Data already exists');
INSERT INTO ERROR_MESSAGES VALUES ('A0003', 'Saving failed');
INSERT INTO ERROR_MESSAGES VALUES ('A0004', 'Invalid input');
INSERT INTO ERROR_MESSAGES VALUES ('A0009', 'Request is not legitimate');
INSERT INTO ERROR_MESSAGES VALUES ('E9999', 'CONNECTION SERVER REFUSED');

INSERT INTO SYS_CODES VALUES ('MOBILE_VRS', 'VERSION', '1.0');
INSERT INTO SYS_CODES VALUES ('ETERNAL', 'VERSION', '1.0');

INSERT INTO WEB_USER_CLASS VALUES (1, 'ADMIN', '1', SYSDATE, 'SYSTEM');
INSERT INTO WEB_USER_CLASS VALUES (2, 'OPERATOR', '1', SYSDATE, 'SYSTEM');

-- one tree of four levels in each menu table
INSERT INTO WEB_MENU3 VALUES ('M1', 'Master Data', 'fa-database', NULL, '#', NULL, 1, 1);
INSERT INTO WEB_MENU3 VALUES ('M11', 'Customer', 'fa-users', NULL, '#', 'M1', 2, 1);
INSERT INTO WEB_MENU3 VALUES ('M111', 'Customer List', 'fa-list', 'master', NULL, 'M11', 3, 1);
INSERT INTO WEB_MENU3 VALUES ('M1111', 'Customer NPWP', 'fa-id-card', 'master', NULL, 'M111', 4, 1);
INSERT INTO CFS_MENU VALUES ('C1', 'CFS Monitoring', 'fa-desktop', NULL, '#', NULL, 1, 1);
INSERT INTO CFS_MENU VALUES ('C11', 'Stripping', 'fa-box-open', NULL, '#', 'C1', 2, 1);
INSERT INTO CFS_MENU VALUES ('C111', 'Start Stripping', 'fa-play', 'cfs', NULL, 'C11', 3, 1);
INSERT INTO CFS_MENU VALUES ('C1111', 'Stripping Photos', 'fa-camera', 'cfs', NULL, 'C111', 4, 1);
INSERT INTO ET_MENU VALUES ('E1', 'Terminal', 'fa-ship', NULL, '#', NULL, 1, 1);
INSERT INTO ET_MENU VALUES ('E11', 'Gate', 'fa-door-open', NULL, '#', 'E1', 2, 1);
INSERT INTO ET_MENU VALUES ('E111', 'Gate In', 'fa-sign-in-alt', 'eternal', NULL, 'E11', 3, 1);
INSERT INTO ET_MENU VALUES ('E1111', 'Gate In Log', 'fa-list', 'eternal', NULL, 'E111', 4, 1);
INSERT INTO WEB_USER_MENU3 SELECT 'ADMIN', MENU_ID, SYSDATE, 'SYSTEM' FROM WEB_MENU3;
INSERT INTO CFS_MENU_USER SELECT 'ADMIN', MENU_ID, SYSDATE, 'SYSTEM' FROM CFS_MENU;
INSERT INTO ET_MENU_USER SELECT 'ADMIN', MENU_ID, SYSDATE, 'SYSTEM' FROM ET_MENU;
