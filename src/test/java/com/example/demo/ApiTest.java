/*
 * Base for the end-to-end tests. JUnit runs this class's @Before wipe before any subclass @Before,
 * so each setup starts from only the data.sql rows. Requests go through MockMvc with the current
 * session. The add helpers create rows through the web endpoints and then read the new id back
 * with SQL on a value they were given.
 */
package com.example.demo;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The whole application on its own database (demo_test), called over MockMvc through Shiro's filter.
 * Every test starts from the schema with only the admin account of data.sql.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:mariadb://localhost:3306/demo_test?createDatabaseIfNotExist=true",
        "file.base-path=target/test-files",
        "wechat.jscode2session-url=http://localhost:18080/sns/jscode2session"})
@AutoConfigureMockMvc
public abstract class ApiTest {

    // Admin username, which loginAdmin pairs with admin123.
    protected static final String ADMIN = "13800000000";
    // Milliseconds in a day: 24 * 60 * 60 * 1000.
    protected static final long DAY = 86400000L;

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    private DataSource dataSource;

    private final ObjectMapper mapper = new ObjectMapper();
    // Every request carries this session, which is how a login persists across calls; login and
    // subclasses replace it to start over.
    protected MockHttpSession session = new MockHttpSession();

    @Before
    public void cleanDatabase() {
        // SHOW TABLES is MariaDB syntax. DELETE empties the rows but keeps the schema and does not
        // reset auto-increment counters, so ids vary between tests and are looked up rather than
        // assumed.
        for (String table : jdbc.queryForList("SHOW TABLES", String.class)) {
            jdbc.execute("DELETE FROM " + table);
        }
        // Runs after the wipe so the admin account exists again.
        new ResourceDatabasePopulator(new ClassPathResource("data.sql")).execute(dataSource);
    }

    /** POSTs the form parameters (name, value, ...) in the current session and reads the JSON answer. */
    protected JsonNode call(String url, Object... params) throws Exception {
        return send(post(url), params);
    }

    /** The same as a GET, for the GET-only paths. */
    protected JsonNode read(String url, Object... params) throws Exception {
        return send(get(url), params);
    }

    private JsonNode send(MockHttpServletRequestBuilder request, Object... params) throws Exception {
        request.session(session);
        // Params alternate name and value, and an odd count throws ArrayIndexOutOfBoundsException;
        // String.valueOf turns numbers into decimal text, e.g. 42L into 42.
        for (int i = 0; i < params.length; i += 2) {
            request.param((String) params[i], String.valueOf(params[i + 1]));
        }
        // The body is parsed whatever the HTTP status.
        return mapper.readTree(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }

    protected JsonNode login(String username, String password) throws Exception {
        // A fresh session, so no earlier login carries over.
        session = new MockHttpSession();
        return call("/web/login/getLoginData", "username", username, "password", password);
    }

    protected void loginAdmin() throws Exception {
        login(ADMIN, "admin123");
    }

    protected static long now() {
        return System.currentTimeMillis();
    }

    protected long id(String sql, Object... args) {
        // Exactly one row is expected and zero or several rows throw; a NULL value, such as MAX
        // over no rows, throws when unboxed to long.
        return jdbc.queryForObject(sql, Long.class, args);
    }

    protected long addStaff(String name, String phone, String role) throws Exception {
        // The password becomes pw plus the phone and the code C plus the phone, so phones must
        // differ within a test.
        call("/web/staff/addStaffs", "name", name, "phone", phone, "password", "pw" + phone, "role", role, "code", "C" + phone);
        // The endpoint's answer is ignored and the id is found by phone.
        return id("SELECT sid FROM t_staff WHERE phone = ?", phone);
    }

    protected long addClient(String name, String phone, String company) throws Exception {
        call("/web/client/addClients", "name", name, "phone", phone, "company", company);
        // The id is found by phone, which must be unique among clients.
        return id("SELECT cid FROM t_customer WHERE phone = ?", phone);
    }

    protected long addProduct(String model, String categories, String manufacturer) throws Exception {
        call("/web/statistics/product/addProduct", "model", model, "categories", categories, "manufacturer", manufacturer);
        // The id is found by model, so models must differ.
        return id("SELECT pid FROM t_product WHERE model = ?", model);
    }

    protected long addContract(long cid, long sid, String name, long expireTime) throws Exception {
        // Signing and start times are one day ago in epoch milliseconds; the number is N- plus the
        // name.
        call("/web/contract/addContract", "cid", cid, "sid", sid, "name", name, "number", "N-" + name,
                "sign_time", now() - DAY, "force_time", now() - DAY, "expire_time", expireTime);
        return id("SELECT oid FROM t_order WHERE name = ?", name);
    }

    protected long addDevice(long oid, long pid, String code) throws Exception {
        call("/web/contract/addDevice", "oid", oid, "pid", pid, "code", code);
        // The id is found by device code.
        return id("SELECT eid FROM t_equipment WHERE code = ?", code);
    }

    protected long service(long oid, long type) {
        // MAX(seid) picks the most recently created service of that type on the contract.
        return id("SELECT MAX(seid) FROM t_service WHERE oid = ? AND service_type = ?", oid, type);
    }
}
