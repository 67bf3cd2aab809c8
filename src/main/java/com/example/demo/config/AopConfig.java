/*
 * Records an audit entry after a controller method marked with LogAopAnnotation returns normally.
 * logEnd reads the uid from the Shiro session and turns the method name into a readable label
 * using the static lookup maps. It then saves the label, uid and a timestamp through
 * OperateService. A method that throws produces no entry, because the advice runs only on normal
 * return.
 */
package com.example.demo.config;

import com.example.demo.entity.Operate;
import com.example.demo.service.OperateService;
import com.example.demo.util.DateUtils;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class AopConfig {
    private static Logger logger = LoggerFactory.getLogger(AopConfig.class);

    /**
     * Both conditions must hold: the method is public, it belongs to a type directly in the
     * controller package, and it carries the annotation.
     */
    @Pointcut("execution(public * com.example.demo.controller.*.*(..)) && @annotation(com.example.demo.config.LogAopAnnotation)")
    public void pointCut() {

    }

    private static Map<String, String> caozuoMap = new TreeMap<>();
    private static Map<String, String> neirongMap = new TreeMap<>();
    private static Map<String, String> roleMap = new TreeMap<>();

    {
        // This instance initializer fills the static maps. A put on an existing key overwrites it,
        // so running the initializer again leaves the same contents.
        caozuoMap.put("delete", "删除");
        caozuoMap.put("add", "添加");
        caozuoMap.put("modify", "修改");

        neirongMap.put("Complaint", "投诉");
        neirongMap.put("Contract", "合同");
        neirongMap.put("Device", "设备");
        neirongMap.put("Clients", "客户");
        neirongMap.put("Inspection", "巡检服务");
        neirongMap.put("InspectionTable", "巡检单");
        neirongMap.put("InspectionResult", "巡检结果");
        neirongMap.put("Maintenance", "维修服务");
        neirongMap.put("MaintenanceTable", "维修单");
        neirongMap.put("MaintenanceResult", "维修结果");
        neirongMap.put("Operate", "操作记录");
        neirongMap.put("Overtime", "加班记录");
        neirongMap.put("Product", "产品");
        neirongMap.put("Punch", "签到记录");
        neirongMap.put("Staffs", "员工");

        roleMap.put("superadmin", "超级管理员");

    }

    @Autowired
    private OperateService operateService;

    @AfterReturning("com.example.demo.config.AopConfig.pointCut()")
    public void logEnd(JoinPoint joinPoint) throws Exception {
        Subject currentUser = SecurityUtils.getSubject();
        Session session = currentUser.getSession();
        // This is null when the session holds no uid, and the pid is then set to null.
        Long uid = (Long) session.getAttribute("uid");
        String methodName = joinPoint.getSignature().getName();
        // method names follow the pattern <operation>_<content>
        String[] split = methodName.split("_");
        String logInfo = null;

        // For example, delete_Device joins the delete entry with the Device entry. A key missing
        // from a map contributes the text null, and a name without an underscore throws at
        // split[1].
        logInfo = caozuoMap.get(split[0]) + neirongMap.get(split[1]);
        Operate o = new Operate();
        o.setInfo(logInfo);
        o.setPid(uid);
        o.setTimestamp(DateUtils.dateToStamp(new Date()));
        operateService.creat(o);
        logger.error(logInfo);
    }

}
