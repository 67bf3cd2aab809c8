-- the first console account: username 13800000000, password admin123, role admin
INSERT IGNORE INTO t_staff (sid, name, phone, code) VALUES (1, 'admin', '13800000000', 'admin');
INSERT IGNORE INTO t_password (pid, userid, username, password, role, unionid) VALUES (1, 1, '13800000000', 'admin123', 'admin', 'Unavailable');
