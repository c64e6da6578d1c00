package com.jt.dao;

import java.util.List;

public interface HbDAO {
	
	/**给应用程序提供锁表的信息
	 * @return 锁表信息
	 * 		   1.表名
	 * 		   2.相应的进程
	 */
    List getLockMx();
    
	/**给应用程序提供锁表的信息，用于直接获取事务号
	 * @param n 为2时提交当前事务并恢复隐式事务
	 * @return 会话号的相反数，无未提交事务时为0
	 */
    
    Integer getLock(int n);
}
