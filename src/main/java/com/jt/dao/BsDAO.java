package com.jt.dao;

import java.util.List;

public interface BsDAO {
	
	/**获取用户信息
	 * @param sOpNo 用户代码或登陆名
	 * @return 用户及所属机构信息列表，不存在时为空列表
	 */
    List login(String sOpNo);
    
    /** 更新操作员登陆信息
	 * @param fld_op_no 用户代码
	 * @param fld_address 用户登陆ip
	 * @param fld_tel 登陆结果
	 * @param fld_reject_sdate 当前日期
	 * @return 锁表检测结果
	 */
	int userLoginUpdate(String fld_op_no,String fld_address,String fld_tel,String fld_reject_sdate);
    
	/** 获取当前系统数据库日期
	 * @return 
	 */
	String getDate();
	
	/** 获取当前业务月份
	 * @return
	 */
	String getYf();
	
	/** 获取指定业务月份的采集起止日期
	 * @param yf
	 * @return
	 */
	List getCjrq(String yf);
    
	/** 获取指定日期的业务月份
	 * @param yf
	 * @return
	 */
	String getrqYf(String yf);
	
	/**记录登陆日志
	 * @param sqr 部门编码
	 * @param shr  登陆IP
	 * @param yf  业务月份
	 * @param jgbm  账户类型
	 * @param gnmc  功能名称
	 * @param czy  操作员
	 * @return 锁表检测结果
	 */
	int FgRz(String sqr,String shr,String yf,String jgbm,String gnmc,String czy);
	
	/** 获取指定用户登陆密码
	 * @return 
	 */
	String getPass(String userid);

	/**检测未提交事务的会话号
	 * @return 会话号的相反数，无未提交事务时为0
	 */
	Integer getLock();
	
	
	
}
