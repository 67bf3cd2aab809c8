/*
 * Drives the console's sign-in, sign-out and access rules, mostly through MockMvc with the shared
 * session. It switches to real HTTP through the TestRestTemplate where the servlet container's own
 * redirects or error handling must take part. Each case checks the JSON the endpoints answer:
 * status, result, successMsg or errorMsg. Refused calls are checked for a redirect to /notLogin or
 * /notRole, or for Shiro's UnauthorizedException. The autowired Quartz Scheduler lets one case
 * read the scheduler state that the guest endpoints switch.
 */
package com.example.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.shiro.authz.UnauthorizedException;
import org.junit.Test;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.web.util.NestedServletException;

public class ConsoleAccessTest extends ApiTest {

    /**
     * Sends real HTTP requests to the running server, so redirects are followed and unknown paths
     * reach the container's error handling, which MockMvc alone does not do.
     */
    @Autowired
    private TestRestTemplate rest;
    /**
     * The application's Quartz scheduler, read directly to see what the guest start and stop
     * endpoints changed.
     */
    @Autowired
    private Scheduler scheduler;

    @Test
    public void signInAnswersRoleAndUseridAndSignOutEndsTheSession() throws Exception {
        JsonNode answer = login(ADMIN, "admin123");
        assertEquals("success", answer.get("status").asText());
        assertEquals("admin", answer.at("/result/role").asText());
        // The built-in admin account has user id 1; later cases pass pid 1 and sid 1 and expect
        // this same account.
        assertEquals(1, answer.at("/result/userid").asLong());
        assertEquals("success", call("/web/staff/getStaffsList").get("status").asText());

        assertEquals("注销成功", call("/web/login/logOut").get("successMsg").asText());
        // After sign-out the same session is no longer authenticated, so a console call is
        // redirected instead of answered.
        mvc.perform(get("/web/staff/getStaffsList").session(session)).andExpect(redirectedUrl("/notLogin"));
    }

    @Test
    public void wrongPasswordOrUnknownUserAnswersTheFailureMessage() throws Exception {
        JsonNode answer = login(ADMIN, "wrong");
        assertEquals("failure", answer.get("status").asText());
        assertEquals("密码不正确", answer.get("errorMsg").asText());
        assertEquals("用户名不存在", login("13912345678", "x").get("errorMsg").asText());
        // A failed sign-in leaves the session unauthenticated.
        mvc.perform(get("/web/client/getClientsList").session(session)).andExpect(redirectedUrl("/notLogin"));
    }

    @Test
    public void consoleCallsWithoutSignInOrRoleAreSentToNotLoginOrNotRole() throws Exception {
        mvc.perform(get("/web/contract/getContractList")).andExpect(redirectedUrl("/notLogin"));
        // over HTTP the redirect carries no ;jsessionid that Shiro would refuse
        assertEquals("您尚未登陆！", new ObjectMapper().readTree(
                rest.getForEntity("/web/staff/getStaffsList", String.class).getBody()).get("msg").asText());
        mvc.perform(get("/admin/getMessage")).andExpect(redirectedUrl("/notLogin"));
        assertEquals("您尚未登陆！", call("/notLogin").get("msg").asText());
        assertEquals("您没有权限！", call("/notRole").get("msg").asText());

        loginAdmin();
        addStaff("张三", "13900000001", "staff");
        login("13900000001", "pw13900000001");
        // A signed-in staff member without the admin role is redirected to /notRole for the admin
        // path. The permission-checked staff endpoint below instead throws, and MockMvc hands the
        // exception back wrapped in NestedServletException.
        mvc.perform(get("/admin/getMessage").session(session)).andExpect(redirectedUrl("/notRole"));
        try {
            call("/web/staff/compeleteStaffInfo");
            fail("a staff without role admin completed staff names");
        } catch (NestedServletException e) {
            assertTrue(e.getCause() instanceof UnauthorizedException);
        }

        loginAdmin();
        assertEquals("您拥有管理员权限，可以获得该接口的信息！", read("/admin/getMessage").get("result").asText());
        // Two staff exist at this point: the admin account and the staff member added above.
        assertEquals(2, call("/web/staff/compeleteStaffInfo").at("/result/totalCount").asInt());
    }

    @Test
    public void indexAnswersThePage() {
        ResponseEntity<String> page = rest.getForEntity("/index", String.class);
        assertEquals(200, page.getStatusCodeValue());
        assertTrue(page.getBody().contains("<title>设备服务管理系统</title>"));
    }

    @Test
    public void guestCallsStopAndStartTheSchedulerButEnterLeavesItRunning() throws Exception {
        assertEquals("开启定时任务成功", read("/guest/startQuartz").get("result").asText());
        assertEquals("欢迎进入，您的身份是游客", read("/guest/enter").get("result").asText());
        // Entering as a guest does not put the scheduler that startQuartz started into standby.
        assertFalse(scheduler.isInStandbyMode());
        read("/guest/stopQuartz");
        assertTrue(scheduler.isInStandbyMode());
        // The guest message call takes the scheduler out of standby again after stopQuartz put it
        // there.
        assertEquals("success", read("/guest/getMessage").get("status").asText());
        assertFalse(scheduler.isInStandbyMode());
    }

    @Test
    public void unknownPathsAndFailingCallsAnswerTheErrorJson() throws Exception {
        JsonNode notFound = new ObjectMapper().readTree(
                rest.getForEntity("/no/such/path", String.class).getBody());
        assertEquals(404, notFound.get("status").asInt());
        assertEquals("failure", notFound.get("status2").asText());
        // The error body packs the code, the reason phrase and the requested path into one string.
        // The numeric code sits under status and the word failure sits under status2.
        assertEquals("errorcode = 404 msg = Not Found why = /no/such/path", notFound.get("errorMsg").asText());

        // A non-numeric pid is refused with 400 and answered in the same error JSON shape.
        ResponseEntity<String> failing = rest.getForEntity("/app/work/productdetails?pid=x", String.class);
        assertEquals(400, failing.getStatusCodeValue());
        assertTrue(failing.getBody().contains("\"errorMsg\":\"errorcode = 400 msg = Bad Request why = /app/work/productdetails\""));
    }
}
