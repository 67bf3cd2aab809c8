/*
 * Sets up Apache Shiro for the web app. The security manager checks every login through
 * CustomRealm. The filter bean takes that manager and maps URL patterns to access rules. The
 * advisor takes the same manager so that role and permission annotations on controller methods are
 * enforced.
 */
package com.example.demo.config;

import com.example.demo.shiro.CustomRealm;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.shiro.authc.credential.PasswordMatcher;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.spring.security.interceptor.AuthorizationAttributeSourceAdvisor;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ShiroConfig {

    @Bean
    public DefaultWebSecurityManager securityManager(CustomRealm customRealm) {
        //t_password 存的是哈希，不是明文
        customRealm.setCredentialsMatcher(new PasswordMatcher());
        // The realm passed here is the manager's single source of accounts, roles and credential
        // checks.
        return new DefaultWebSecurityManager(customRealm);
    }

    @Bean
    public ShiroFilterFactoryBean shiroFilter(SecurityManager securityManager) {
        ShiroFilterFactoryBean shiroFilter = new ShiroFilterFactoryBean();
        shiroFilter.setSecurityManager(securityManager);
        // authc and roles send visitors who are not logged in to /notLogin; roles sends logged-in
        // users who lack the role to /notRole.
        shiroFilter.setLoginUrl("/notLogin");
        shiroFilter.setUnauthorizedUrl("/notRole");
        Map<String, String> chain = new LinkedHashMap<>();
        chain.put("/web/login/**", "anon");
        chain.put("/notLogin", "anon");
        chain.put("/notRole", "anon");
        chain.put("/index", "anon");
        chain.put("/guest/**", "anon");
        // AndroidTest calls these paths with a fresh, unauthenticated session.
        chain.put("/app/**", "anon");
        chain.put("/wxapp/**", "anon");
        chain.put("/error", "anon");
        // Paths that match no pattern here get no Shiro check.
        chain.put("/admin/**", "roles[admin]");
        chain.put("/web/**", "authc");
        shiroFilter.setFilterChainDefinitionMap(chain);
        return shiroFilter;
    }

    //使 @RequiresRoles 等注解生效
    @Bean
    public AuthorizationAttributeSourceAdvisor authorizationAttributeSourceAdvisor(SecurityManager securityManager) {
        AuthorizationAttributeSourceAdvisor advisor = new AuthorizationAttributeSourceAdvisor();
        advisor.setSecurityManager(securityManager);
        return advisor;
    }
}
