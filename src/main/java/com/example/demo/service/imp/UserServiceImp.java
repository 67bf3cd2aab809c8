/*
 * Manages users (staff rows) through UserRepository, with PasswordService supplying each user's
 * password record and role. Paged listing builds a JPA Specification from the set fields of a
 * UserQo. It then copies each returned user's role from that user's password record. Deleting a
 * user also deletes the password record in one transaction. If the second step fails, the
 * transaction is rolled back so neither record is removed. A few id lookups bypass JPA and run
 * substring-match SQL through JdbcTemplate.
 */
package com.example.demo.service.imp;

import com.example.demo.controller.IndexController;
import com.example.demo.entity.Password;
import com.example.demo.entity.User;
import com.example.demo.mapper.EquipMapper;
import com.example.demo.model.UserQo;
import com.example.demo.repository.UserRepository;
import com.example.demo.service.PasswordService;
import com.example.demo.service.UserService;
import com.example.demo.util.PageResult;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class UserServiceImp implements UserService {

    @Autowired
    private UserRepository userRepository;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private PasswordService passwordService;

    private static Logger logger = LoggerFactory.getLogger(IndexController.class);

    @Override
    public User create(User user) {
        User newUser = userRepository.save(user);
        return newUser;
    }

    @Override
    public String update(User user) {
        String result = null;
        User saved = userRepository.save(user);
        if (saved == null) {
            result = "更新员工失败，数据库更新错误";
        }
        return result;
    }

    @Override
    @Transactional
    public String delete(Long id) {
        String result = null;
        try {
            // findById(...).get() throws NoSuchElementException when the id is absent; that case
            // is caught first, returns a message, and does not mark the transaction for rollback.
            userRepository.delete(userRepository.findById(id).get());
            // If no password record exists, p is null and p.getPid() throws NullPointerException,
            // which reaches the generic handler below and rolls back the user delete.
            Password p = passwordService.getPasswordByUserId(id);
            passwordService.delete(p.getPid());
        } catch (NoSuchElementException e) {
            result = "用户id错误，没有此用户";
            logger.error("删除员工失败，没有此id: " + id);
        } catch (Exception e) {
            e.printStackTrace();
            //员工已删而密码没删：撤回
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            result = "删除用户错误！";
            logger.error("删除员工失败，没有此id: " + id);
        }
        return result;
    }

    @Override
    public User getUser(String name) {
        return userRepository.findByName(name);
    }

    @Override
    public User getUser(Long id) {
        User user = null;
        try {
            // When the id is absent, get() throws; the exception is logged and null is returned
            // instead.
            user = userRepository.findById(id).get();
        } catch (Exception e) {
            logger.error("根据员工id查找用户失败, id: " + id);
        }
        return user;
    }

    @Override
    public PageResult getUserListByUserQo(UserQo userQo) {
        // Newest users first by sid; the fallback query below reuses this ordering.
        Sort sort = new Sort(Sort.Direction.DESC, "sid");
        Pageable pageable = new PageRequest(userQo.getPage(), userQo.getSize(), sort);
        Specification<User> specification = new Specification<User>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<User> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list = new ArrayList<>();
                // Name and email use substring LIKE matching, while code and phone must match
                // exactly; null fields add no filter, and all added filters are ANDed.
                if (userQo.getName() != null) {
                    list.add(cb.like(root.get("name").as(String.class), "%" + userQo.getName() + "%"));
                }

                if (userQo.getCode() != null) {
                    list.add(cb.equal(root.get("code").as(String.class), userQo.getCode()));
                }

                if (userQo.getEmail() != null) {
                    list.add(cb.like(root.get("email").as(String.class), "%" + userQo.getEmail() + "%"));
                }

                if (userQo.getPhone() != null) {
                    list.add(cb.equal(root.get("phone").as(String.class), userQo.getPhone()));
                }
                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };
        Page page = userRepository.findAll(specification, pageable);
        PageResult pageResult = null;
        List users = null;
        // Same fallback as the other listing services: under one page of matches, all of them are
        // returned unpaged; roles are filled in on both branches before the result is built.
        if (page.getTotalElements() < userQo.getSize()) {
            users = userRepository.findAll(specification, sort);
            setUsersRoles(users);
            pageResult = new PageResult(users, (int) page.getTotalElements(), userQo.getPage(), userQo.getSize());
        } else {
            users = page.getContent();
            setUsersRoles(users);
            pageResult = new PageResult(users, (int) page.getTotalElements(), userQo.getPage(), userQo.getSize());
        }
        return pageResult;
    }

    /**
     * Issues one password lookup per user and sets the role only when a record exists, so users
     * without one keep whatever role they already had.
     */
    private void setUsersRoles(List users) {
        for (Object obj : users) {
            User u = (User) obj;
            Password p = passwordService.getPasswordByUserId(u.getSid());
            if (p != null) {
                u.setRole(p.getRole());
            }
        }
    }

    @Override
    public boolean phoneNumExist(String phone) {
        // True exactly when the repository finds a user with this phone number.
        User u = userRepository.findByPhone(phone);

        if (u == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public List<Long> getUidsByUsername(String username) {
        // Returns sid values of staff rows whose name contains the input; the input is bound as a
        // parameter wrapped in % on both sides, and sid is aliased as eid for EquipMapper.
        String sql = "select sid AS  eid FROM t_staff WHERE name like ?";
        List<Long> list = jdbcTemplate.query(sql, new EquipMapper(), "%" + username + "%");
        return list;
    }

    @Override
    public List<Long> getUidsByUserCode(String code) {
        // Same query shape as the name lookup, but matched as a substring of code rather than an
        // exact match.
        String sql = "select sid AS  eid FROM t_staff WHERE code like ?";
        List<Long> list = jdbcTemplate.query(sql, new EquipMapper(), "%" + code + "%");
        return list;
    }

    @Override
    public List<Long> getUidsByUserPhone(String phone) {
        // Substring match on phone, unlike phoneNumExist, which needs an exact phone match through
        // the repository.
        String sql = "select sid AS  eid FROM t_staff WHERE phone like ?";
        List<Long> list = jdbcTemplate.query(sql, new EquipMapper(), "%" + phone + "%");
        return list;
    }
}
