create table yc_jgzd (jgbm varchar(20) primary key, jgmc nvarchar(50), jglx varchar(10));
create table yc_yg (fld_op_no varchar(20) primary key, fld_loginname varchar(20), fld_op_name nvarchar(50),
	fld_password varchar(50), fld_exists_org varchar(20), bmbm varchar(20), fld_reject_flag varchar(1),
	fld_address varchar(50), fld_tel varchar(50), fld_reject_sdate varchar(10));
create table yb_rz (jgbm varchar(20), rq varchar(10), gnmk nvarchar(50), ksrq varchar(50), jsrq nvarchar(50), czy varchar(50));
insert into yc_jgzd (jgbm, jgmc, jglx) values ('0001', 'head office', '1');
insert into yc_yg (fld_op_no, fld_loginname, fld_op_name, fld_password, fld_exists_org, bmbm, fld_reject_flag)
	values ('admin', 'admin', 'administrator', 'Y3JlMTIz', '0001', '01', '0');
