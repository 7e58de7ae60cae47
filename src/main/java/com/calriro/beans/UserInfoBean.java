/*
 * Holds the signed-in user's profile, balances, order counters and session data, all as strings.
 * Every field has a getter and a setter, and each setter returns the bean, so a copy can be built
 * or a single field refreshed in one chain. Because every field starts as an empty string, code
 * can test getId().equals("") instead of checking for null.
 */
package com.calriro.beans;

/**
 * 用户信息bean (the user object of Login, Register, GetUserinfo, ModifyUserinfo, RePoints). forzen holds
 * the points; jpushalias is the session key. An empty bean means nobody is logged in.
 */
public class UserInfoBean {

    private String id = "";
    private String username = "";
    private String headpic = "";
    private String password = "";
    private String paypass = "";
    private String realname = "";
    private String mobile = "";
    /**
     * Balance, points and counters are text, so callers must parse them before doing arithmetic.
     * For example, Integer.parseInt(getCartnum()) gives a badge count, while an empty string makes
     * parseInt throw NumberFormatException.
     */
    private String balance = "";
    private String forzen = "";
    private String pendingpaying = "";
    private String pendingreceiving = "";
    private String pendingevaluating = "";
    private String completed = "";
    private String jpushalias = "";
    private String cartnum = "";

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getPassword() {
        return password;
    }

    public String getPaypass() {
        return paypass;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBalance() {
        return balance;
    }

    public String getForzen() {
        return forzen;
    }

    public String getPendingpaying() {
        return pendingpaying;
    }

    public String getPendingreceiving() {
        return pendingreceiving;
    }

    public String getPendingevaluating() {
        return pendingevaluating;
    }

    public String getCompleted() {
        return completed;
    }

    public String getJpushalias() {
        return jpushalias;
    }

    public String getCartnum() {
        return cartnum;
    }

    /**
     * The setters mirror the getters one for one and return this, so new
     * UserInfoBean().setId("1").setUsername(n) builds a partial user in one expression.
     */
    public UserInfoBean setId(String id) {
        this.id = id;
        return this;
    }

    public UserInfoBean setUsername(String username) {
        this.username = username;
        return this;
    }

    public UserInfoBean setHeadpic(String headpic) {
        this.headpic = headpic;
        return this;
    }

    public UserInfoBean setPassword(String password) {
        this.password = password;
        return this;
    }

    public UserInfoBean setPaypass(String paypass) {
        this.paypass = paypass;
        return this;
    }

    public UserInfoBean setRealname(String realname) {
        this.realname = realname;
        return this;
    }

    public UserInfoBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public UserInfoBean setBalance(String balance) {
        this.balance = balance;
        return this;
    }

    public UserInfoBean setForzen(String forzen) {
        this.forzen = forzen;
        return this;
    }

    public UserInfoBean setPendingpaying(String pendingpaying) {
        this.pendingpaying = pendingpaying;
        return this;
    }

    public UserInfoBean setPendingreceiving(String pendingreceiving) {
        this.pendingreceiving = pendingreceiving;
        return this;
    }

    public UserInfoBean setPendingevaluating(String pendingevaluating) {
        this.pendingevaluating = pendingevaluating;
        return this;
    }

    public UserInfoBean setCompleted(String completed) {
        this.completed = completed;
        return this;
    }

    public UserInfoBean setJpushalias(String jpushalias) {
        this.jpushalias = jpushalias;
        return this;
    }

    public UserInfoBean setCartnum(String cartnum) {
        this.cartnum = cartnum;
        return this;
    }
}
