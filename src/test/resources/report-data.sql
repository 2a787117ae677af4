-- Two vehicles (v1, v2) of company c1 and two drivers: d1 drives v1, and v2 at noon tomorrow; d2 drives v2.
-- Events for tomorrow, brakes and safety events for today, itinerary nodes and day-data rows for yesterday.
delete from xn_m_vehicles; delete from xn_r_company_vehicles; delete from nx_drive_record; delete from nx_event;
delete from nx_itinerary; delete from nx_itinerary_node; delete from nx_report_day_data; delete from nx_report_driver_event;
delete from nx_drive_score_rule;
set @y = curdate() - interval 1 day, @d = curdate(), @t = curdate() + interval 1 day;
insert into xn_m_vehicles values ('v1', '京A10001'), ('v2', '京B20002');
insert into xn_r_company_vehicles values ('c1', 'v1'), ('c1', 'v2');
insert into nx_drive_record values
 ('v1', 'd1', @y + interval 7 hour, @y + interval 18 hour), ('v2', 'd2', @y + interval 7 hour, @y + interval 18 hour),
 ('v1', 'd1', @d, @d + interval 86399 second), ('v2', 'd2', @d, @d + interval 86399 second),
 ('v1', 'd1', @t + interval 7 hour, @t + interval 18 hour), ('v2', 'd2', @t + interval 7 hour, @t + interval 11 hour),
 ('v2', 'd1', @t + interval 12 hour, @t + interval 13 hour);
insert into nx_event values
 ('t1', 'v1', '3001190', @t + interval 480 minute, null, 0, '点火', null, 0),
 ('t2', 'v1', '3001060', @t + interval 485 minute, @t + interval 490 minute, 300, '超速', 90.5, 1.5),
 ('t3', 'v1', '3001200', @t + interval 510 minute, null, 0, '熄火', null, 0),
 ('t4', 'v2', '3001200', @t + interval 540 minute, null, 0, '熄火', null, 0),
 ('t5', 'v2', '3001190', @t + interval 600 minute, null, 0, '点火', null, 0),
 ('t6', 'v2', '3001200', @t + interval 615 minute, null, 0, '熄火', null, 0),
 ('t7', 'v2', '3001190', @t + interval 730 minute, null, 0, '点火', null, 0),
 ('t8', 'v2', '3001200', @t + interval 760 minute, null, 0, '熄火', null, 0),
 ('b1', 'v1', '3001090', @d + interval 10 hour, null, 30, '急刹', null, 100),
 ('s1', 'v1', '3001102', @d + interval 11 hour, null, 0, '碰撞', null, 0),
 ('b2', 'v2', '3001100', @d + interval 10 hour, null, 20, '急刹', null, 50);
insert into nx_itinerary values ('i1', 'v1'), ('i2', 'v2');
insert into nx_itinerary_node (node_id, itinerary_id, exec_leave_time, exec_arrive_time, exec_mileage, drive_duration) values
 ('n1', 'i1', @y + interval 450 minute, @y + interval 540 minute, 1000, 90),
 ('n2', 'i1', @y + interval 600 minute, @y + interval 720 minute, 2000, 120),
 ('n3', 'i2', @y + interval 480 minute, @y + interval 570 minute, 1500, 90);
insert into nx_report_day_data (report_date, vehicle_id, driver_id) values (@y, 'v1', null), (@y, 'v2', null), (@y, null, 'd1'), (@y, null, 'd2');
insert into nx_report_day_data (report_date, vehicle_id, driver_id, mileage, engine_run_time, oil, low_speed_time, eco_rpm_time) values
 (@d, 'v1', null, 0, 1, 10, 2, 3), (@d, 'v2', null, 0, 1, 10, 2, 3), (@d, null, 'd1', 0, 1, 10, 2, 3), (@d, null, 'd2', 0, 1, 10, 2, 3);
insert into nx_drive_score_rule values ('mz_xqq3ZQyqx4Cq49R8f_g', 200, 50, 1, 5, 1, 1, 1, 1, 1);
