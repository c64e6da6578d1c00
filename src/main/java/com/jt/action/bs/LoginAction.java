/*
 * Struts login action that looks a user up by the submitted name, checks the decrypted stored
 * password and the reject flag, and on success fills the session with the user's identity and
 * organisation. Every outcome is written through bsDAO (from the base class) as a log row via
 * FgRz, tagged with the account type zhlx. Every outcome except an unknown user also updates the
 * user's record via userLoginUpdate. lock only shows a message for the account type and returns to
 * the form.
 */
package com.jt.action.bs;

import com.jt.action.BaseAction;
import com.jt.util.Encryption;
import com.opensymphony.xwork2.ActionContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;

public class LoginAction extends BaseAction {

	private String name;
	private String password;
	/**
	 * Reset to "" at the start of each execute and set to "0" only on a password mismatch.
	 */
	private String mm;
	/**
	 * Account type, passed as the jgbm argument of each FgRz call; lock parses it with
	 * Integer.valueOf, so a non-numeric or null value throws NumberFormatException there.
	 */
	private String zhlx;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMm() {
		return mm;
	}
	public void setMm(String mm) {
		this.mm = mm;
	}
	public String getZhlx() {
		return zhlx;
	}
	public void setZhlx(String zhlx) {
		this.zhlx = zhlx;
	}
	
	/** 提示锁表信息
	 * @return
	 */
	public String lock() {
		
		// The message text comes from the base class setMsg for this numeric account type; INPUT
		// returns to the entry view.
		addActionMessage(this.setMsg(Integer.valueOf(this.zhlx)));
		return INPUT;
	}
	
	public String execute() {
		
		String password = getPassword();
		String jy_opno = getName();
		Byte i = 7;
		
		String fld_op_no = "";
		String fld_op_name = "";
		String fld_exists_org = "";
		String org_name = "";
		String fld_org_type = "";
		String fld_password = "";
		String fld_group_no = "";
		String fld_reject_flag = "";
		String cre_right = "";

		mm = "";

		// A missing or empty name returns to the form before any database call or log entry.
		if (jy_opno == null || jy_opno.length() == 0){
			return INPUT;
		}
		// Buckets the name length: 10 or more gives 7, 7 to 9 gives 4, 5 or 6 gives 2, shorter
		// names give their own length, e.g. a 6-character name gives 2.
		if (jy_opno.length()>=10){
			i = 7;
		}else if (jy_opno.length()>=7){
			i = 4;
		}else if (jy_opno.length()>=5){
			i = 2;
		} else {
			i = (byte) jy_opno.length();
		}
		String remoteAddr = ServletActionContext.getRequest().getRemoteAddr();
		// The upper-cased name is matched against both the operator number and the login name. The
		// query inner-joins the organisation table, so a user without an organisation row counts
		// as not existing.
		List list = bsDAO.login(jy_opno.toUpperCase());

		if (list.size() < 1){
			addActionMessage("user not exists.");
			//如果查询不到对应的用户名，同样记录错误的密码尝试登陆记录
			bsDAO.FgRz("", remoteAddr, bsDAO.getYf(), this.zhlx, "user not exists.",jy_opno);
            return INPUT;
		}
		Iterator it = list.iterator();
		// Only the first returned row is used if several users match.
		if (it.hasNext()) {
			Map map = (Map) it.next();
			fld_password = (String) map.get("fld_password");
			Encryption encryp = new Encryption();
			fld_password = encryp.getDecrypt(fld_password);
			// A null password from the form never matches.
			if (!(fld_password.equals(password))) {
				this.setMm("0");
				addActionMessage("password not correct.");
				bsDAO.FgRz("", remoteAddr, bsDAO.getYf(), this.zhlx, "password not correct.",jy_opno);
				// Failed attempts also overwrite the user's stored address, result text and date.
				bsDAO.userLoginUpdate(jy_opno, remoteAddr, "password not correct.",bsDAO.getDate());
				return INPUT;
			}
			//判断用户是否被锁定
			fld_reject_flag = (String) map.get("fld_reject_flag");
			// Any flag other than "0" blocks login, and this is checked only after the password
			// matched.
			if (!(fld_reject_flag.equals("0"))) {
				//被锁定后，记录登陆时间和地址
				bsDAO.FgRz("", remoteAddr, bsDAO.getYf(), this.zhlx, "user not permitted.",jy_opno);
				addActionMessage("user not permitted.");
				bsDAO.userLoginUpdate(jy_opno, remoteAddr, "user not permitted.",bsDAO.getDate());
				return INPUT;
			}
			addActionMessage("user logined.");
			// toString turns non-string column values into the strings stored in the session.
			fld_op_no = map.get("fld_op_no").toString();
			fld_op_name = map.get("fld_op_name").toString();
			fld_exists_org = map.get("fld_exists_org").toString();
			org_name = map.get("jgmc").toString();
			fld_org_type = map.get("jglx").toString();
			fld_password = map.get("fld_password").toString();
			// ExitAction later sets logined back to no but leaves these other keys.
			ActionContext.getContext().getSession().put("loginOpNo",fld_op_no);
			ActionContext.getContext().getSession().put("loginOpName", fld_op_name);
			ActionContext.getContext().getSession().put("loginOrgCode",fld_exists_org);
			ActionContext.getContext().getSession().put("loginOrgName", org_name);
			ActionContext.getContext().getSession().put("loginOrgType",fld_org_type);
			ActionContext.getContext().getSession().put("loginOpNameCJ", "");
			ActionContext.getContext().getSession().put("loginUrl", remoteAddr);
			ActionContext.getContext().getSession().put("logined","yes");

			// bmbm is cast rather than converted, so it may be null; it becomes the department
			// column of the success log.
			fld_group_no = (String) map.get("bmbm");
			ActionContext.getContext().getSession().put("fld_group_no",fld_group_no);
			//成功登陆记录登陆时间和地址
			bsDAO.FgRz(fld_group_no, remoteAddr, bsDAO.getYf(), this.zhlx, "logined!",jy_opno);
			// loginDate and the following update each query the database date separately.
			ActionContext.getContext().getSession().put("loginDate", bsDAO.getDate());
			bsDAO.userLoginUpdate(jy_opno, remoteAddr, "logined!",bsDAO.getDate());
		}
		return SUCCESS;
	}
	
	private List indexList;

	public List getIndexList() {
		return indexList;
	}
	public void setIndexList(List indexList) {
		this.indexList = indexList;
	}
	private String cyjg;
	public String getCyjg() {
		return cyjg;
	}
	public void setCyjg(String cyjg) {
		this.cyjg = cyjg;
	}
	private String startdate;
	private String enddate;
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	private List srrbSumList;
	public List getSrrbSumList() {
		return srrbSumList;
	}
	public void setSrrbSumList(List srrbSumList) {
		this.srrbSumList = srrbSumList;
	}
	private List jglist;

	public List getJglist() {
		return jglist;
	}
	public void setJglist(List jglist) {
		this.jglist = jglist;
	}
}
