-- 数据库、应用用户与业务表（Spring Batch 的元数据表由应用启动时创建）
-- 加载：mysql -u root < src/main/resources/schema.sql
CREATE DATABASE IF NOT EXISTS xiaoniu DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'xiaoniu'@'localhost' IDENTIFIED BY 'xiaoniu';
GRANT ALL PRIVILEGES ON xiaoniu.* TO 'xiaoniu'@'localhost';
USE xiaoniu;

-- 导出
CREATE TABLE IF NOT EXISTS xn_m_export (
    id                 VARCHAR(64) PRIMARY KEY,
    export_type        VARCHAR(64),
    export_template_id VARCHAR(64),
    export_where       TEXT,
    export_count       INT,
    export_date        DATETIME,
    creater            VARCHAR(64),
    create_date        DATETIME,
    modify             VARCHAR(64),
    file_name          VARCHAR(255),
    modify_date        DATETIME,
    app_key            VARCHAR(64),
    var                VARCHAR(255),
    status             VARCHAR(8),
    file_id            VARCHAR(255),
    file_url           VARCHAR(1024),
    message            VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS xn_m_export_template (
    export_type   VARCHAR(64) PRIMARY KEY,
    export_column TEXT,
    export_sql    TEXT,
    export_name   VARCHAR(255)
);

-- 车辆、公司、司机
CREATE TABLE IF NOT EXISTS xn_m_vehicles (
    id           VARCHAR(64) PRIMARY KEY,
    vehicle_code VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS xn_r_company_vehicles (
    company_id  VARCHAR(64),
    vehicles_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS nx_drive_record (
    vehicle_id VARCHAR(64),
    driver_id  VARCHAR(64),
    start_time DATETIME,
    end_time   DATETIME
);

-- 事件与行程
CREATE TABLE IF NOT EXISTS nx_event (
    event_id           VARCHAR(64) PRIMARY KEY,
    vehicle_id         VARCHAR(64),
    nx_event_type_code VARCHAR(16),
    start_timestamp    DATETIME,
    end_timestamp      DATETIME,
    duration           BIGINT,
    event_desc         VARCHAR(255),
    speed              DECIMAL(10, 2),
    distance           DOUBLE
);

CREATE TABLE IF NOT EXISTS nx_itinerary (
    itinerary_id VARCHAR(64) PRIMARY KEY,
    vehicle_id   VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS nx_itinerary_node (
    node_id          VARCHAR(64) PRIMARY KEY,
    itinerary_id     VARCHAR(64),
    exec_leave_time  DATETIME,
    exec_arrive_time DATETIME,
    exec_mileage     BIGINT,
    drive_duration   BIGINT,
    oil              DOUBLE
);

-- 报表
CREATE TABLE IF NOT EXISTS nx_report_day_data (
    report_date        DATE,
    vehicle_id         VARCHAR(64),
    driver_id          VARCHAR(64),
    mileage            BIGINT,
    max_speed          INT,
    avg_speed          DOUBLE,
    max_rpm            BIGINT,
    avg_rpm            BIGINT,
    engine_run_time    BIGINT,
    oil                BIGINT,
    low_speed_time     BIGINT,
    brake_time         BIGINT,
    brake_count        BIGINT,
    brake_mileage      BIGINT,
    eco_rpm_time       BIGINT,
    safety_event_count INT,
    com_score          BIGINT,
    eco_score          BIGINT,
    safety_score       BIGINT
);

CREATE TABLE IF NOT EXISTS nx_report_driver_event (
    driver_id      VARCHAR(64),
    vehicle_id     VARCHAR(64),
    company_id     VARCHAR(64),
    event_code     BIGINT,
    distance       DOUBLE,
    oil            DOUBLE,
    duration       BIGINT,
    event_date     DATE,
    is_risk_event  TINYINT,
    is_drive_event TINYINT
);

CREATE TABLE IF NOT EXISTS nx_drive_score_rule (
    company_id           VARCHAR(64) PRIMARY KEY,
    eco_val              BIGINT,
    safe_val             BIGINT,
    avg_speed_val        BIGINT,
    fuel_consumption_val BIGINT,
    idling_time_val      BIGINT,
    brake_count_val      BIGINT,
    brake_mileage_val    BIGINT,
    brake_time_val       BIGINT,
    eco_speed_time_val   BIGINT
);
