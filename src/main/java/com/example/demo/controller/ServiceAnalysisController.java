/*
 * Reports, page by page, per-company counts of services with service_type 2, using raw SQL over
 * customers joined to their orders and services through JdbcTemplate. Each endpoint runs three
 * queries. The first is a grouped page query ordered by count, highest first. The second runs once
 * per returned row to fetch that customer's latest expect_time. The third is an unpaged grouped
 * query whose row count becomes the total for the PageResult. The search variant adds a LIKE
 * filter on company name to the first and third queries.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebComplaintAnalysisResult;
import com.example.demo.mapper.ComplaintAnalysisMapper;
import com.example.demo.mapper.ComplaintAnalysisMapper2;
import com.example.demo.mapper.CustomerMapper;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/web/service/analysis")
public class ServiceAnalysisController {

    @Autowired
    private JdbcTemplate jdbcTemplate;


    @RequestMapping(value = "/getComplaintAnalysis")
    public Result getComplaintAnalysis(Integer page_index,Integer page_size) throws Exception{

        // Paging values are used only when both are present; otherwise the query starts at page 0
        // with size 10.
        if(page_index != null && page_size != null){
            page_index = page_index-1;
        }else{
            page_index = 0;
            page_size = 10;
        }
        // The LIMIT clause is offset,count built from the zero-based page. For example, a request
        // page_index 2 with page_size 10 becomes page 1 and yields "LIMIT 10,10".
        String sql1="select COUNT(*) coun,c.cid cid,c.company compan from t_customer c JOIN t_order o ON c.cid = o.cid JOIN  t_service s on s.oid = o.oid\n" +
                "WHERE s.service_type=2 GROUP BY c.company\n" +
                "ORDER BY COUNT(*) DESC \n" +
                "LIMIT "+page_index*page_size+","+page_size;

        System.out.println(sql1);


        List<WebComplaintAnalysisResult> list = jdbcTemplate.query(sql1,new ComplaintAnalysisMapper());
        // Each row costs one extra query keyed by its cid. If that query returns no rows,
        // lastComplaintTime stays unset on that row.
        for (int i = 0 ; i<list.size(); i++){
            WebComplaintAnalysisResult complaint = list.get(i);
            String sql3="select MAX(s.expect_time) time from t_customer c JOIN t_order o ON c.cid = o.cid JOIN  t_service s on s.oid = o.oid WHERE s.service_type=2 AND c.cid = ?";
            List<String> slist = jdbcTemplate.query(sql3,new ComplaintAnalysisMapper2(),new Object[]{complaint.getCid()});

            if(slist !=null && slist.size()>0){
                complaint.setLastComplaintTime(slist.get(0));
            }

        }

        // The total is the number of grouped rows, that is, the number of companies, not the sum
        // of their counts. For example, three companies with 5, 2 and 1 rows give a total of 3.
        String sql4="select COUNT(*) cid from t_customer c JOIN t_order o ON c.cid = o.cid JOIN  t_service s on s.oid = o.oid\n" +
                "WHERE s.service_type=2 GROUP BY c.company\n" +
                "ORDER BY COUNT(*) DESC \n";
        List<Long> slist4 = jdbcTemplate.query(sql4,new CustomerMapper());

        // PageResult receives the zero-based page index, not the one the client sent.
        return new Result(ResultStatus.suc,new PageResult(list,slist4.size(),page_index,page_size),"查询投诉分析列表成功");
    }


    @RequestMapping(value = "/searchComplaintAnalysis")
    public Result searchComplaintAnalysis(Integer page_index,Integer page_size,String company) throws Exception{

        if(page_index != null && page_size != null){
            page_index = page_index-1;
        }else{
            page_index = 0;
            page_size = 10;
        }

        // The company filter is mandatory here and is checked only after the paging defaults are
        // applied.
        if(company==null){
            return new Result(ResultStatus.fal,"提交参数有误");
        }

        String sql1="select COUNT(*) coun,c.cid cid,c.company compan from t_customer c JOIN t_order o ON c.cid = o.cid JOIN  t_service s on s.oid = o.oid\n" +
                "WHERE s.service_type=2 AND c.company LIKE ? \n" +
                "GROUP BY c.company\n" +
                "ORDER BY COUNT(*) DESC \n" +
                "LIMIT "+page_index*page_size+","+page_size;

        System.out.println(sql1);


        // Wrapping the value in % on both sides matches any company name containing it. The value
        // is bound through the ? placeholder.
        List<WebComplaintAnalysisResult> list = jdbcTemplate.query(sql1,new ComplaintAnalysisMapper(),new Object[]{"%"+company+"%"});
        for (int i = 0 ; i<list.size(); i++){
            WebComplaintAnalysisResult complaint = list.get(i);
            String sql3="select MAX(s.expect_time) time from t_customer c JOIN t_order o ON c.cid = o.cid JOIN  t_service s on s.oid = o.oid WHERE s.service_type=2 AND c.cid = ?";
            List<String> slist = jdbcTemplate.query(sql3,new ComplaintAnalysisMapper2(),new Object[]{complaint.getCid()});

            if(slist !=null && slist.size()>0){
                complaint.setLastComplaintTime(slist.get(0));
            }

        }

        String sql4="select COUNT(*) cid from t_customer c JOIN t_order o ON c.cid = o.cid JOIN  t_service s on s.oid = o.oid\n" +
                "WHERE s.service_type=2 AND c.company LIKE ? \n" +
                "GROUP BY c.company\n" +
                "ORDER BY COUNT(*) DESC \n";
        // The same filter value is bound here so the total counts only the companies the page
        // query can return.
        List<Long> slist4 = jdbcTemplate.query(sql4,new CustomerMapper(),new Object[]{"%"+company+"%"});

        return new Result(ResultStatus.suc,new PageResult(list,slist4.size(),page_index,page_size),"搜索投诉分析列表成功");
    }


}
