package com.jt.dao.impl;

import com.jt.dao.HbDAO;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Reports sessions with open transactions and tables held under intent-exclusive locks, using SQL
 * Server's transaction and lock views through a JdbcTemplate built in setDataSource. getLock first
 * turns implicit transactions off and then negates the highest open session id. When n is 2, it
 * also commits any open transaction and turns implicit transactions back on. getLockMx lists the
 * locked tables together with their session ids.
 */
public class HbImpl implements HbDAO {
	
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
		def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		myDataSource = dataSource;
	}
	
	/** 获取当前未提交事务的会话号
	 * @return
	 */
	public Integer getLock(int n){
		String sql = "";
		Integer iReturn = 0;
		Integer i = 0;
	    
	    jdbcTemplate.execute(" set implicit_transactions off " );
	  
		//检测当前事务号
		sql = "select isnull(max(session_id),0) from sys.dm_tran_session_transactions "  ;
		// Same negation as in BsImpl: session 57 gives -57, and no open transaction gives 0.
		iReturn = - jdbcTemplate.queryForObject(sql,Integer.class);
		
		//n为2时提交当前事务并恢复隐式事务
		if (  n == 2){
			// The first statement commits a pending transaction; the second commits again if one
			// is still open and then re-enables implicit transactions in the same batch.
			jdbcTemplate.execute( "IF @@TRANCOUNT > 0 COMMIT TRAN");
			jdbcTemplate.execute( "IF @@TRANCOUNT > 0 COMMIT TRAN"+" set implicit_transactions on " );
		   
		}
		
		if (iReturn < 0 && i < 5 ){
			i++;
		}
        return iReturn ;
	}
	public List getLockMx(  ){
		String sql = "";
		 
		 // Rows carry tbname and sessid for object-level locks in IX mode; object_name resolves
		 // ids in the current database.
		 sql = "SELECT object_name(resource_associated_entity_id) as tbname, request_session_id as sessid "
			 +" FROM sys.dm_tran_locks"
			 +" WHERE resource_type='OBJECT' and request_mode='IX' ";
		
		return  jdbcTemplate.queryForList(sql);
	}
	
	
}
