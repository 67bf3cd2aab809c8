/*
 * Authenticates username and password logins for Shiro against records from PasswordService, and
 * grants each user the role stored in that record. Authentication looks up the record by username
 * and throws AccountException for an unknown user or a wrong password. On success it stores
 * username, uid and role in the Shiro session, saves a Login record with the current timestamp,
 * and returns info holding the stored password. Authorization loads the same record by username
 * and grants its single role.
 */
package com.example.demo.shiro;

import com.example.demo.entity.Login;
import com.example.demo.entity.Password;
import com.example.demo.service.LoginService;
import com.example.demo.service.PasswordService;
import com.example.demo.util.DateUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AccountException;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomRealm extends AuthorizingRealm {
    
    private static Logger logger = LoggerFactory.getLogger(CustomRealm.class);
    @Autowired
    private LoginService loginService;
    @Autowired
    private PasswordService passwordService;
    
    //身份认证
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authenticationToken) throws AuthenticationException {

        System.out.println("————身份认证方法————");
        // The cast assumes a UsernamePasswordToken; any other token type fails here with
        // ClassCastException.
        UsernamePasswordToken token = (UsernamePasswordToken) authenticationToken;

        //获得用户信息
        Password password = passwordService.getPasswordByUsername(token.getUsername());
        if (null == password) {
            throw new AccountException("用户名不存在");
        } else {
            // The credentials arrive as a char array and are turned into a String so
            // PasswordService can compare them with the stored record; both failure paths throw
            // AccountException and differ only in the message.
            if (!passwordService.passwordsMatch(new String((char[]) token.getCredentials()), password))
                throw new AccountException("密码不正确");
        }
        /**
         * 登录成功后
         * 在shiro session中给用户加角色  在TOKEN中无法存储 角色
         * */
        Subject currentUser = SecurityUtils.getSubject();
        // The session attributes are written only after both checks have passed, so a rejected
        // login leaves them unset.
        Session session = currentUser.getSession();
        session.setAttribute("username",token.getUsername());
        session.setAttribute("uid",password.getUserid());
        session.setAttribute("role",password.getRole());

        logger.error("role: " + password.getRole() + " name : " + token.getUsername() + " login system");
        //记录登录日志
        Login l = new Login();
        l.setPid(password.getUserid());
        // If dateToStamp throws, time stays null and the login record is saved with a null
        // timestamp.
        String time = null;
        try {
            time = DateUtils.dateToStamp(new Date());
        } catch (Exception e){
            e.printStackTrace();
        }
        l.setTimestamp(time);

        loginService.creat(l);

        return new SimpleAuthenticationInfo(token.getPrincipal(),password.getPassword(),getName());
    }

    @Override
    //权限认证
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principalCollection) {

        System.out.println("————权限认证————");
        // The username comes from the current subject, not from the principal collection passed
        // in.
        String username = (String) SecurityUtils.getSubject().getPrincipal();
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();

        Password password = passwordService.getPasswordByUsername(username);
        // With no matching record the returned info carries no roles; otherwise it carries exactly
        // one.
        if (password != null) {
            Set<String> set = new HashSet<>();
            //需要将 role 封装到Set 作为info.setRoles()的参数
            set.add(password.getRole());
            info.setRoles(set);
        }
        return info;
    }

}
