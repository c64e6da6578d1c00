package com.jt.dao.impl;

import com.jt.dao.BsDAO;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * JDBC data access for login: it reads user rows joined with their organisation, records each
 * login attempt, and derives business dates from the database clock. setDataSource must run first,
 * because it builds the JdbcTemplate and the transaction manager that every method shares. Each of
 * the two write methods opens a transaction, commits it, and then returns getLock's result instead
 * of a row count. The business month rolls over on day 26: from that day on a date belongs to the
 * next calendar month.
 */
public class BsImpl implements BsDAO {
	
	private JdbcTemplate jdbcTemplate;
	private DataSourceTransactionManager transactionManager;
	private DefaultTransactionDefinition def;
	private DataSource myDataSource;
	//DataSource由Spring注入，并赋值给myDataSource,
	//JdbcTemplate和事务管理器都根据它创建。
	
	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
		//对于事务处理，spring为我们提供了编程式与声明式两种手段，在本程序中使用编程式.
		transactionManager =new DataSourceTransactionManager(dataSource);
		def = new DefaultTransactionDefinition();
		// One shared REQUIRED definition, so a call made inside an open transaction on this
		// manager joins it.
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		myDataSource = dataSource;
	}
	
	@SuppressWarnings("unchecked")
	public List login(String sOpNo){
		// Comma join on the organisation code; each row holds user columns and organisation
		// columns such as jgmc, jglx and bmbm, which the login action reads.
		String sql ="select o.*,j.* from yc_yg o,yc_jgzd j where o.fld_exists_org = j.jgbm and "+
        		"\t\t(o.fld_op_no=? or o.fld_loginname=?)";
		
		Object[] para = {sOpNo,sOpNo};
		// queryForList returns an empty list, not null, when nothing matches.
		return jdbcTemplate.queryForList(sql,para);
	}
	
	public int userLoginUpdate(String fld_op_no,String fld_address,String fld_tel,String fld_reject_sdate){
		TransactionStatus status = transactionManager.getTransaction(def);
		int iReturn = 0;
        try{
        	// Order must follow the placeholders: address, result text, date, then the operator
        	// number of the where clause.
        	Object[] para = {fld_address,fld_tel,fld_reject_sdate ,fld_op_no};
    	       	String sql = "update yc_yg  " ;
    	       	sql = sql + "set" ;
    	       	sql = sql + "  fld_address = ? " ;
    	       	sql = sql + " , " ;
    	       	// The fld_tel column receives the login result text, for example "logined!".
    	       	sql = sql + " fld_tel = ? " ;
    	       	sql = sql + " , " ;
    	       	sql = sql + " fld_reject_sdate   = ? ";
     	       	sql = sql + "  where  fld_op_no = ? ";
    	       	iReturn = jdbcTemplate.update(sql,para);
     	       	transactionManager.commit(status);
     	       	if (!status.isCompleted()){
     	       		iReturn = jdbcTemplate.update(sql,para);
         	       	transactionManager.commit(status);
     	       	}
     	      // The caller gets the negated open-transaction session id; 0 means none was seen.
     	      iReturn = getLock();
    	}catch (DataAccessException  e) {
    		// Rollback is attempted only when commit has not already completed the transaction;
    		// the exception then reaches the caller.
    		if (!status.isCompleted()){
    			transactionManager.rollback(status);
    		}
    		iReturn = -1;
    		throw e;
    	}
    	return iReturn ;
	}
	
	public String getDate(){
		// Style 120 with char(10) keeps only the yyyy-mm-dd date part.
		String sql = "select convert(char(10),getdate(),120)";
		return jdbcTemplate.queryForObject(sql,String.class);
	}
	
	public String getYf(){
		// Returns yyyy-mm. Days are zero-padded, so comparing them as strings works: day 26 yields
		// the following month, and day 25 yields the same month.
		String sql = "select (case when right(convert(char(10),getdate(),120),2) >= '26' then" +
				" convert(varchar(7),DATEADD(Month,1,getdate()),120) else left(convert(char(10),getdate(),120),7) end)";
		return jdbcTemplate.queryForObject(sql,String.class);
	}
	
	public List getCjrq(String yf){
		// For month yf (yyyy-mm, so appending -01 forms a date), returns one row: ksrq is the 26th
		// of the previous month and jzrq is the 25th of yf, matching getYf's rollover.
		String sql = "select convert(varchar(7),DATEADD(Month,-1,convert(datetime, ? + '-01')),120) + '-26' as ksrq," +
				"? + '-25' as jzrq";
		Object[] para = {yf,yf};
		return jdbcTemplate.queryForList(sql,para);
	}
	
	public String getrqYf(String yf){
		// Applies getYf's day-26 rule to the given date string instead of today.
		String sql = "select (case when right(convert(char(10),?,120),2) >= '26' then" +
		" convert(varchar(7),DATEADD(Month,1,?),120) else left(convert(char(10),?,120),7) end)";
		Object[] para = {yf,yf,yf};
		return jdbcTemplate.queryForObject(sql,para,String.class);
	}
	
	public int FgRz(String sqr,String shr,String yf,String jgbm,String gnmc,String czy){
		TransactionStatus status = transactionManager.getTransaction(def);
		int iReturn = 0;
        try{
        	// Arguments map to columns by position: jgbm to jgbm, yf to rq, gnmc to gnmk, shr (IP)
        	// to ksrq, sqr (department) to jsrq, czy to czy.
        	Object[] para = {jgbm,yf,gnmc,shr,sqr,czy};
    	       	String sql ="\tinsert into yb_rz (jgbm,rq,gnmk,ksrq,jsrq,czy) "
		           		+ "  values(?,?,?,?,?,?)";
    	       	iReturn = jdbcTemplate.update(sql,para);
     	       	// Account type "1" commits here; otherwise the isCompleted check below commits, so
     	       	// a successful insert is committed once.
     	       	if (jgbm.equals("1")){
     	       	transactionManager.commit(status);
     	       	}
     	       	if (!status.isCompleted()){
     	       	transactionManager.commit(status);
     	       	}
     	      iReturn = getLock();
    	}catch (DataAccessException  e) {
    		if (!status.isCompleted()){
    			transactionManager.rollback(status);
    		}
    		iReturn = -1;
    		throw e;
    	}
    	return iReturn ;
	}
	/** 检测未提交事务的会话号，存在时记录锁表异常日志
	 * @return
	 */
	public Integer getLock(){
		String sql = "";
		Integer iReturn = 0;
		Integer i = 0;
		
		//检测当前事务号
		sql = "select isnull(max(session_id),0) from sys.dm_tran_session_transactions "  ;
		// Negates the highest session id that has an open transaction: session 57 gives -57, and
		// none gives 0.
		iReturn = - jdbcTemplate.queryForObject(sql,Integer.class);
		// With i starting at 0, at most one lock-error log row is written per call, with the
		// session id in the operator column.
		if (iReturn < 0 && i < 5 ){
			sql = "\tinsert into yb_rz (jgbm,rq,gnmk,ksrq,jsrq,czy)"
					+"values('',left(convert(char(10),getdate(),120),7),'锁表异常','','','"+(-iReturn)+"')";
			jdbcTemplate.execute(sql);
			i++;
		}
		
		return iReturn ;
	}
	
	public String getPass(String userid){
		String sql = "select fld_password from yc_yg where fld_op_no = ?";
		Object[] para = {userid};
		// queryForObject throws if the operator number matches no row or more than one.
		return jdbcTemplate.queryForObject(sql,para,String.class);
	}
}
