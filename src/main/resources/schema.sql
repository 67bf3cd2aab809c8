CREATE TABLE IF NOT EXISTS t_staff (
    sid BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    phone VARCHAR(32),
    email VARCHAR(255),
    code VARCHAR(255)
);

-- t_password.userid holds a staff sid or a customer cid: customer ids start apart from staff ids
CREATE TABLE IF NOT EXISTS t_customer (
    cid BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255),
    phone VARCHAR(32),
    email VARCHAR(255),
    company VARCHAR(255),
    address VARCHAR(255),
    legalperson VARCHAR(255),
    type VARCHAR(255),
    remarks TEXT,
    founder VARCHAR(255),
    timestamp VARCHAR(20)
) AUTO_INCREMENT = 100001;

CREATE TABLE IF NOT EXISTS t_password (
    pid BIGINT AUTO_INCREMENT PRIMARY KEY,
    userid BIGINT,
    username VARCHAR(255),
    password VARCHAR(255),
    role VARCHAR(64),
    unionid VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_product (
    pid BIGINT AUTO_INCREMENT PRIMARY KEY,
    model VARCHAR(255),
    categories VARCHAR(255),
    manufacturer VARCHAR(255),
    instruction TEXT
);

CREATE TABLE IF NOT EXISTS t_equipment (
    eid BIGINT AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT,
    code VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS equipmentfile (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    eid BIGINT,
    code VARCHAR(255),
    filename VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_order (
    oid BIGINT AUTO_INCREMENT PRIMARY KEY,
    sid BIGINT,
    cid BIGINT,
    name VARCHAR(255),
    content TEXT,
    insurance VARCHAR(255),
    position VARCHAR(255),
    sign_time VARCHAR(20),
    force_time VARCHAR(20),
    expire_time VARCHAR(20),
    add_time VARCHAR(20),
    modify_time VARCHAR(20),
    status VARCHAR(32),
    remarks TEXT,
    tip_time VARCHAR(20),
    isexpire VARCHAR(8),
    number VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS orderfile (
    ofid BIGINT AUTO_INCREMENT PRIMARY KEY,
    oid BIGINT,
    filename VARCHAR(255)
);

-- devices sold under a contract
CREATE TABLE IF NOT EXISTS i_sale (
    oid BIGINT,
    eid BIGINT
);

CREATE TABLE IF NOT EXISTS t_service (
    seid BIGINT AUTO_INCREMENT PRIMARY KEY,
    sid BIGINT,
    oid BIGINT,
    expect_time VARCHAR(20),
    actual_time VARCHAR(20),
    service_type BIGINT,
    jieduan BIGINT
);

CREATE TABLE IF NOT EXISTS t_inspection (
    iid BIGINT AUTO_INCREMENT PRIMARY KEY,
    seid BIGINT,
    tablecontent TEXT,
    report TEXT,
    timestamp VARCHAR(20),
    suggestion TEXT
);

CREATE TABLE IF NOT EXISTS t_maintenance (
    mid BIGINT AUTO_INCREMENT PRIMARY KEY,
    seid BIGINT,
    tablecontent TEXT,
    report TEXT,
    timestamp VARCHAR(20),
    suggestion TEXT
);

CREATE TABLE IF NOT EXISTS t_fault (
    fid BIGINT AUTO_INCREMENT PRIMARY KEY,
    servicetype BIGINT,
    rid BIGINT,
    eid BIGINT,
    fault_type BIGINT,
    fault_des TEXT,
    solution TEXT
);

CREATE TABLE IF NOT EXISTS t_fault_type (
    ftid BIGINT AUTO_INCREMENT PRIMARY KEY,
    fault_type VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_complaint (
    wid BIGINT AUTO_INCREMENT PRIMARY KEY,
    seid BIGINT,
    info TEXT,
    timestamp VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS t_repair (
    rid BIGINT AUTO_INCREMENT PRIMARY KEY,
    cid BIGINT,
    eid VARCHAR(255),
    info TEXT,
    timestamp VARCHAR(20),
    jieduan BIGINT
);

CREATE TABLE IF NOT EXISTS t_register (
    rid BIGINT AUTO_INCREMENT PRIMARY KEY,
    sid BIGINT,
    action VARCHAR(32),
    position VARCHAR(255),
    timestart VARCHAR(20),
    timeend VARCHAR(20),
    status VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS t_whereabout (
    whid BIGINT AUTO_INCREMENT PRIMARY KEY,
    sid BIGINT,
    position TEXT,
    timestamp VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS t_login (
    lid BIGINT AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT,
    timestamp VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS t_operate (
    oid BIGINT AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT,
    info VARCHAR(255),
    timestamp VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS t_systemd (
    tid BIGINT AUTO_INCREMENT PRIMARY KEY,
    timestamp VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS t_role (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS t_department (
    id BIGINT AUTO_INCREMENT PRIMARY KEY
);
