/*
 * Keeps the logged-in user's UserInfoBean in one static field shared by every caller. The bean is
 * loaded through SharePreferenceHelper the first time it is needed, and setUserInfoBean replaces
 * it and writes it back. Each getter loads the bean if needed and returns one field. Each setter
 * changes that field on the cached object only, without saving.
 */
package com.calriro.utils;

import android.content.Context;

import com.calriro.activity.MainApplication;
import com.calriro.beans.UserInfoBean;
import com.sjtu.baselib.util.SharePreferenceHelper;

/**用户信息缓存工具*/
public class UserInfoTools {
	
	/**
	 * Shared cache; it is null until first loaded or set, and every getter and setter reads
	 * through it.
	 */
	private static UserInfoBean bean=null;
	
	/**
	 * Only a call with an empty cache reads storage, using the application context; later calls
	 * return the same object until setUserInfoBean replaces it.
	 */
	public static UserInfoBean getUserInfoBean(){
		if (bean==null) {
			bean=SharePreferenceHelper.getObject(MainApplication.mContext, UserInfoBean.class);
		}
		return bean;
		
	}
	/**
	 * Saves through the given context, so the stored copy and the cache match right after this
	 * call.
	 */
	public static void setUserInfoBean(Context context,UserInfoBean mbean){
		bean=mbean;
		SharePreferenceHelper.saveObject(context, bean);
	}
	

	/**
	 * A null cache is filled through getUserInfoBean before the field is read, so any getter can
	 * safely be the first call made.
	 */
	public static String getUserId(){
		String result="";
		if (bean!=null) {
			result=bean.getId();
		}else {
			bean=getUserInfoBean();
			result=bean.getId();
		}
		return result;
	}
	/**
	 * Requires a loaded bean, because setters never load it themselves. The new value lives in
	 * memory only until setUserInfoBean saves the bean.
	 */
	public static void setUserId(Context context,String userid){
		bean.setId(userid);
	}
	
	public static String getUsername(){
		String result="";
		if (bean!=null) {
			result=bean.getUsername();
		}else {
			bean=getUserInfoBean();
			result=bean.getUsername();
		}
		return result;
	}
	
	
	public static void setUsername(Context context,String username){
		bean.setUsername(username);
	}
	
	public static String getHeadpic(){
		String result="";
		if (bean!=null) {
			result=bean.getHeadpic();
		}else {
			bean=getUserInfoBean();
			result=bean.getHeadpic();
		}
		return result;
	}
	
	
	public static void setHeadpic(Context context,String headpic){
		bean.setHeadpic(headpic);
	}
	
	
	public static String getPassword(){
		String result="";
		if (bean!=null) {
			result=bean.getPassword();
		}else {
			bean=getUserInfoBean();
			result=bean.getPassword();
		}
		return result;
	}
	
	
	public static void setPassword(Context context,String password){
		bean.setPassword(password);
	}
	
	
	
	public static String getPaypass(){
		String result="";
		if (bean!=null) {
			result=bean.getPaypass();
		}else {
			bean=getUserInfoBean();
			result=bean.getPaypass();
		}
		return result;
	}
	
	
	public static void setPaypass(Context context,String paypass){
		bean.setPaypass(paypass);
	}
	
	
	
	public static String getRealname(){
		String result="";
		if (bean!=null) {
			result=bean.getRealname();
		}else {
			bean=getUserInfoBean();
			result=bean.getRealname();
		}
		return result;
	}
	
	
	public static void setRealname(Context context,String realname){
		bean.setRealname(realname);
	}
	
	
	public static String getMobile(){
		String result="";
		if (bean!=null) {
			result=bean.getMobile();
		}else {
			bean=getUserInfoBean();
			result=bean.getMobile();
		}
		return result;
	}
	
	
	public static void setMobile(Context context,String mobile){
		bean.setMobile(mobile);
	}
	
	
	public static String getBalance(){
		String result="";
		if (bean!=null) {
			result=bean.getBalance();
		}else {
			bean=getUserInfoBean();
			result=bean.getBalance();
		}
		return result;
	}
	
	
	public static void setBalance(Context context,String balance){
		bean.setBalance(balance);
	}
	
	
	public static String getForzen(){
		String result="";
		if (bean!=null) {
			result=bean.getForzen();
		}else {
			bean=getUserInfoBean();
			result=bean.getForzen();
		}
		return result;
	}
	
	
	public static void setForzen(Context context,String forzen){
		bean.setForzen(forzen);
	}
	
	
	public static String getPendingpaying(){
		String result="";
		if (bean!=null) {
			result=bean.getPendingpaying();
		}else {
			bean=getUserInfoBean();
			result=bean.getPendingpaying();
		}
		return result;
	}
	
	
	/**
	 * Named setPending, but it writes the pendingpaying field that getPendingpaying returns.
	 */
	public static void setPending(Context context,String pendingpaying){
		bean.setPendingpaying(pendingpaying);
	}
	
	
	public static String getPendingreceiving(){
		String result="";
		if (bean!=null) {
			result=bean.getPendingreceiving();
		}else {
			bean=getUserInfoBean();
			result=bean.getPendingreceiving();
		}
		return result;
	}
	
	
	public static void setPendingreceiving(Context context,String pendingreceiving){
		bean.setPendingreceiving(pendingreceiving);
	}
	
	
	public static String getPendingevaluating(){
		String result="";
		if (bean!=null) {
			result=bean.getPendingevaluating();
		}else {
			bean=getUserInfoBean();
			result=bean.getPendingevaluating();
		}
		return result;
	}
	
	
	public static void setPendingevaluating(Context context,String pendingvaluating){
		bean.setPendingevaluating(pendingvaluating);
	}
	
	
	public static String getCompleted(){
		String result="";
		if (bean!=null) {
			result=bean.getCompleted();
		}else {
			bean=getUserInfoBean();
			result=bean.getCompleted();
		}
		return result;
	}
	
	
	public static void setCompleted(Context context,String completed){
		bean.setCompleted(completed);
	}
	
	public static String getJpushalias(){
		String result="";
		if (bean!=null) {
			result=bean.getJpushalias();
		}else {
			bean=getUserInfoBean();
			result=bean.getJpushalias();
		}
		return result;
	}
	
	
	public static void setJpushalias(Context context,String jpushalias){
		bean.setJpushalias(jpushalias);
	}
	
	

	/**
	 * The count is held and returned as a string; callers must parse it before doing arithmetic.
	 */
	public static String getCartnum(){
		String result="";
		if (bean!=null) {
			result=bean.getCartnum();
		}else {
			bean=getUserInfoBean();
			result=bean.getCartnum();
		}
		return result;
	}
	
	
	/**
	 * Like every setter here, it updates only the cached bean. A later getCartnum sees the value
	 * at once, but a fresh process reloads the last saved bean.
	 */
	public static void setCartnum(Context context,String cartnum){
		bean.setCartnum(cartnum);
	}
	
}
