/*
 * Runs native SQL through EntityManagers created from a factory injected by the @PersistenceUnit
 * setter. Each method opens its own EntityManager, begins a transaction and runs one query. In
 * finally it rolls back the transaction if still active and closes the manager, so these reads
 * never commit anything.
 */
package com.example.demo.util;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;
import javax.persistence.Query;

import org.springframework.stereotype.Component;

@Component
public class NativeQueryUtil {
    
    /*
    * java 原生sql的方式
    * sql 可以是多表联合
    * */

    private EntityManagerFactory emf;
    /**
     * Setter injection leaves emf null until the container calls it; calling a query method before
     * then throws NullPointerException.
     */
    @PersistenceUnit
    public void setEntityManagerFactory(EntityManagerFactory emf){
        this.emf = emf;
    }
    
    public Integer getMaxCode(){
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            Query query = null;
            String sql = null;
            sql = "SELECT MAX(code) FROM t_equipment";
            query = em.createNativeQuery(sql);
            List resultList = query.getResultList();
            // On an empty table, MAX returns one row holding NULL, so get(0) succeeds and the
            // method returns null.
            Integer result = (Integer)resultList.get(0);
            return result;
        } finally {
            //查询出错时也结束事务、关闭连接
            if (em.getTransaction().isActive()) em.getTransaction().rollback();
            em.close();
        }
    }
    //多表查询产生的对象需要定义为实体类否则无法返回
    
    public List<Integer> getorderEquipmentId(Integer cid){
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            Query query = null;
            String sql = null;
            sql = "SELECT eid FROM I_sale WHERE oid =";
            query = em.createNativeQuery(sql);
            List resultList = query.getResultList();
            Integer result = (Integer)resultList.get(0);
            return null;
        } finally {
            if (em.getTransaction().isActive()) em.getTransaction().rollback();
            em.close();
        }
    }
    
}
