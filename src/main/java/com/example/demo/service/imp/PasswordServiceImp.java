/*
 * Handles stored credential records: it hashes and checks passwords with Shiro's
 * DefaultPasswordService and looks up, saves and deletes Password entities through
 * PasswordRepository. Lookups that go through list-returning repository queries return the first
 * hit or null.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Password;
import com.example.demo.repository.PasswordRepository;
import com.example.demo.service.PasswordService;

import java.util.List;

import org.apache.shiro.authc.credential.DefaultPasswordService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PasswordServiceImp implements PasswordService {

    @Autowired
    private PasswordRepository passwordRepository;

    private static Logger logger = LoggerFactory.getLogger(PasswordServiceImp.class);

    //Shiro 的加盐哈希（SHA-256，多次迭代），与 ShiroConfig 的 PasswordMatcher 相同
    private final DefaultPasswordService hashService = new DefaultPasswordService();

    @Override
    public String encrypt(String password) {
        // The returned string carries the hash together with its salt and settings, so
        // passwordsMatch can later verify against it without any other stored value.
        return hashService.encryptPassword(password);
    }

    @Override
    public boolean passwordsMatch(String password, Password entity) {
        // Compares the plaintext against the stored hash string; entity must be non-null, since
        // its password is read directly.
        return hashService.passwordsMatch(password, entity.getPassword());
    }

    @Override
    public Password getPasswordByUsername(String uname) {
        List<Password> list= passwordRepository.findByUsername(uname);
        // With several matching records, the first one in repository order is returned; no match
        // gives null.
        if(list.size()!=0)
            return list.get(0);
        else
            return null;
    }

    @Override
    public Password getPasswordByUserId(Long uid) {
        List<Password> list= passwordRepository.findByUserid(uid);
        if(list.size()!=0)
            return list.get(0);
        else
            return null;
    }

    @Override
    public String update(Password password) {
        String result = null;
        Password u2 = passwordRepository.save(password);
        // Null on success; the message is returned only if save yields null.
        if(u2==null)
        {
            result = "更新密码或者角色失败，数据库更新错误";
        }
        return result;
    }

    @Override
    public Password create(Password password) {
        Password newPassword =passwordRepository.save(password);
        return newPassword;
    }

    @Override
    public Password getPasswordByunionid(String uid) {
        List<Password> list = passwordRepository.findByUnionid(uid);
        if(list.size()!=0)
            return list.get(0);
        else
            return null;
    }

    @Override
    public Password getPasswordByPid(Long pid) {
        return passwordRepository.findByPid(pid);
    }

    @Override
    public void delete(Long pid) {
        // A failed delete, such as one for an unknown pid, is only logged, and the caller gets no
        // signal.
        try {
            passwordRepository.deleteById(pid);
        }
        catch (Exception e){
            logger.error("删除密码失败，没有此id: "+pid);
        }
    }
}
