/*
 * Manages records that carry a status, position, action, user sid and start/end times, read and
 * written through RegisterRepository. Deletion is soft: delete sets status to "unavailable", and
 * the list search always filters on status "available", so deleted rows drop out of searches while
 * get still finds them by id. The search first resolves an optional user name to a sid through
 * UserService, then builds a Specification and pages it by descending rid. Finally it decorates
 * each returned record with its user's name and, for one action value, with hours computed from
 * its times.
 */
package com.example.demo.service.imp;

import com.example.demo.entity.Register;
import com.example.demo.entity.User;
import com.example.demo.model.RegisterQo;
import com.example.demo.repository.RegisterRepository;
import com.example.demo.service.RegisterService;
import com.example.demo.service.UserService;
import com.example.demo.util.DateUtils;
import com.example.demo.util.PageResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;

@Service
public class RegisterServiceImp implements RegisterService {
    @Autowired
    private RegisterRepository registerRepository;
    /**
     * Used both to turn a name into a sid before searching and to fill in display names
     * afterwards.
     */
    @Autowired
    private UserService userService;
    SimpleDateFormat sdfmat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public PageResult getRegisterListByRegisterQo(RegisterQo registerQo) {
        // The name filter is resolved before the query is built; a found user's sid overwrites any
        // sid the caller set, because the RegisterQo passed in is modified in place.
        if(registerQo.getSname()!=null){
            User u = userService.getUser(registerQo.getSname());
            if(u!=null){
                registerQo.setSid(u.getSid());
            }
            else {
                // unknown user name: no records can match
                return new PageResult(new ArrayList<>(), 0, registerQo.getPage(), registerQo.getSize());
            }
        }

        Sort sort = new Sort(Sort.Direction.DESC, "rid");
        Pageable pageable = new PageRequest(registerQo.getPage(), registerQo.getSize(), sort);
        Specification<Register> spec = new Specification<Register>() {
            @Nullable
            @Override
            public Predicate toPredicate(Root<Register> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                List<Predicate> list = new ArrayList<Predicate>();
                // Added unconditionally, so even an empty query object returns only available
                // records.
                list.add(cb.equal(root.get("status").as(String.class), "available"));
                if (registerQo.getPosition() != null) {
                    list.add(cb.like(root.get("position").as(String.class), "%" + registerQo.getPosition() + "%"));
                }
                if (registerQo.getAction() != null) {
                    // action must match exactly, unlike position, which matches as a substring.
                    list.add(cb.equal(root.get("action").as(String.class), registerQo.getAction()));
                }
                if (registerQo.getSid() != null) {
                    list.add(cb.equal(root.get("sid").as(Long.class), registerQo.getSid()));
                }
                // Both bounds are needed; one alone adds no filter. A record matches only if it
                // starts at or after timestart and ends at or before timeend, so it lies wholly
                // inside the window. The values are compared as strings, so their text order
                // decides.
                if (registerQo.getTimestart() != null && registerQo.getTimeend() != null) {
                    list.add(cb.and(
                            cb.greaterThanOrEqualTo(root.get("timestart").as(String.class), registerQo.getTimestart()),
                            cb.lessThanOrEqualTo(root.get("timeend").as(String.class), registerQo.getTimeend())
                    ));
                }


                Predicate[] p = new Predicate[list.size()];
                return cb.and(list.toArray(p));
            }
        };

        Page page = registerRepository.findAll(spec,pageable);
        PageResult pageResult = null;
        List registers = null;
        // When the matches number fewer than the page size, all of them are fetched unpaged, so
        // any page index shows them.
        if (page.getTotalElements() < registerQo.getSize()) {
            registers = registerRepository.findAll(spec, sort);
            // Hours are computed only when the action filter equals this literal; for any other
            // action the hours field is left as loaded.
            if("加班签到".equals(registerQo.getAction()))
                SetjiabanTimes(registers);
            // Names are filled after filtering and paging, with one user lookup per returned
            // record.
            setUsername(registers);
            pageResult = new PageResult(registers,(int)page.getTotalElements(),registerQo.getPage(),registerQo.getSize());
        } else {
            registers = page.getContent();

            if("加班签到".equals(registerQo.getAction()))
                SetjiabanTimes(registers);
            setUsername(registers);

            pageResult = new PageResult(registers,(int)page.getTotalElements(),registerQo.getPage(),registerQo.getSize());
        }
        return pageResult;
    }

    @Override
    public String delete(Long id)  {
        String result = null;
        Register user = null;
        try {
            // findById(...).get() throws NoSuchElementException for an unknown id, which the first
            // catch turns into the id error message.
            user = registerRepository.findById(id).get();
            // The row is kept and only its status changes, which removes it from list searches.
            user.setStatus("unavailable");
            registerRepository.save(user);
        }
        catch (NoSuchElementException e){
            result = "id错误，没有此记录";
        }
        catch (Exception e){
            // Any other failure prints its stack trace and returns a generic error message; null
            // is returned only on success.
            e.printStackTrace();
            result = "删除记录错误！";
        }

        return result;
    }

    @Override
    public String deleteList(List<Long> list)  {
        String result = null;
            // Stops at the first failing id and returns its message; ids processed before it stay
            // marked unavailable. An empty list returns null.
            for (Long id:list){
                result = delete(id);
                if(result!=null){
                    break;
                }
            }
        return result;
    }

    @Override
    public Register get(Long rid){
        try {
            // Ignores status, so soft-deleted records are still returned; an unknown id yields
            // null instead of an exception.
            return registerRepository.findById(rid).get();
        }
        catch (NoSuchElementException e){
            return null;
        }
    }

    @Override
    public Register creat(Register register)  {
        return registerRepository.save(register);
    }

    @Override
    public String update(Register register)  {
        String result = null;
        Register saved = registerRepository.save(register);
        // null means success; a message is returned only when save yields null.
        if (saved == null) {
            result = "更新签到记录失败，数据库更新错误";
        }
        return result;
    }


    private void SetjiabanTimes(List<Register> list){
        for(Register r:list){
                // Hours are derived by DateUtils from the record's own start and end times and set
                // on the entity objects in the result list.
                r.setHours(DateUtils.computeTimeByTimestamps(r.getTimestart(),r.getTimeend()));
        }

    }

    private void setUsername(List<Register> list){
        for(Register r : list){
            // Records whose sid has no matching user keep their name unset.
            User temp = userService.getUser(r.getSid());
            if(temp!=null){
                r.setName(temp.getName());
            }
        }
    }
}
