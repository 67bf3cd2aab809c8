-- the first console account: username 13800000000, password admin123 (stored as its Shiro salted hash), role admin
INSERT IGNORE INTO t_staff (sid, name, phone, code) VALUES (1, 'admin', '13800000000', 'admin');
INSERT IGNORE INTO t_password (pid, userid, username, password, role, unionid) VALUES (1, 1, '13800000000', '$shiro1$SHA-256$500000$kCsxsz4naUCZtAIkJIZtnQ==$pSvCBfDOjIdq1lTGp76TjVWuh6B0vjQ8BOeSGHwCj1Q=', 'admin', 'Unavailable');
-- a database made before passwords were hashed still holds this account's password in plain text
UPDATE t_password SET password = '$shiro1$SHA-256$500000$kCsxsz4naUCZtAIkJIZtnQ==$pSvCBfDOjIdq1lTGp76TjVWuh6B0vjQ8BOeSGHwCj1Q=' WHERE pid = 1 AND password = 'admin123';
