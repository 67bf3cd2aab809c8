/*
 * Exercises the product, contract, device and equipment endpoints while signed in as admin. Each
 * case creates rows through the helper calls, then checks both the JSON answers and the database
 * rows read through jdbc. Deleting a contract must mark the order unavailable and drop its sale
 * links. Adding a device must write a QR code image file whose decoded text is the device code.
 * The device case follows that file from creation through download to removal, so its steps must
 * keep their order.
 */
package com.example.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class ContractTest extends ApiTest {

    @Test
    public void productsAreListedSearchedAddedModifiedAndDeleted() throws Exception {
        loginAdmin();
        long pid = addProduct("M1", "空调", "格力");
        addProduct("M2", "电梯", "奥的斯");
        // Adding a product with the same model, category and manufacturer as an existing one is
        // refused.
        assertEquals("已经有此产品", call("/web/statistics/product/addProduct", "model", "M1", "categories", "空调", "manufacturer", "格力").get("errorMsg").asText());

        assertEquals(2, call("/web/statistics/product/getProductList").at("/result/totalCount").asInt());
        // Search matches fragments: one character of the first product's manufacturer finds it
        // alone.
        JsonNode found = call("/web/statistics/product/searchProduct", "manufacturer", "格");
        assertEquals(1, found.at("/result/totalCount").asInt());
        assertEquals("M1", found.at("/result/listData/0/model").asText());
        // Search fields combine: the first product's model together with the second product's
        // category matches nothing.
        assertEquals(0, call("/web/statistics/product/searchProduct", "model", "M1", "categories", "电梯").at("/result/totalCount").asInt());

        // A modify call carrying only the pid has no change in it and is refused.
        assertEquals("没有修改的内容", call("/web/statistics/product/modifyProduct", "pid", pid).get("errorMsg").asText());
        assertEquals("产品更新成功", call("/web/statistics/product/modifyProduct", "pid", pid, "instruction", "说明书").get("successMsg").asText());
        assertEquals("说明书", jdbc.queryForObject("SELECT instruction FROM t_product WHERE pid = ?", String.class, pid));
        assertEquals("产品更新失败，没有此产品", call("/web/statistics/product/modifyProduct", "pid", 999, "model", "x").get("errorMsg").asText());
        // After the delete only the second product is counted.
        call("/web/statistics/product/deleteProduct", "pid", pid);
        assertEquals(1, call("/web/statistics/product/getProductList").at("/result/totalCount").asInt());
    }

    @Test
    public void contractsAreListedSearchedAddedModifiedAndDeleted() throws Exception {
        loginAdmin();
        long sid = addStaff("张三", "13900000001", "staff");
        long wang = addClient("王五", "13700000001", "中南公司");
        long zhao = addClient("赵六", "13700000002", "华东公司");
        long oid = addContract(wang, sid, "空调合同", now() + 365 * DAY);
        long other = addContract(zhao, sid, "电梯合同", now() + 30 * DAY);
        addProduct("M1", "空调", "格力");
        // A device on the second contract gives it an i_sale row, so the contract delete below has
        // a sale link to remove.
        addDevice(other, id("SELECT pid FROM t_product"), "D1");

        JsonNode list = call("/web/contract/getContractList");
        assertEquals(2, list.at("/result/totalCount").asInt());
        // Index 1 holds the contract added first, so the later contract comes ahead of it. Each
        // row carries the client's and staff member's fields beside the contract's own.
        JsonNode first = list.at("/result/listData/1");
        assertEquals("空调合同", first.get("name").asText());
        assertEquals("王五", first.get("client_name").asText());
        assertEquals("中南公司", first.get("client_company").asText());
        assertEquals("张三", first.get("staff_name").asText());
        // The first contract expires 365 days from now, so it is not flagged as expired.
        assertEquals("false", first.get("isexpire").asText());

        assertEquals(oid, call("/web/contract/searchContract", "client_name", "王").at("/result/listData/0/oid").asLong());
        assertEquals(other, call("/web/contract/searchContract", "number", "N-电梯").at("/result/listData/0/oid").asLong());
        assertEquals("没有数据", call("/web/contract/searchContract", "client_name", "无此人").get("successMsg").asText());
        assertEquals(2, call("/web/contract/searchContract", "timestart", now() - 2 * DAY, "timeend", now()).at("/result/totalCount").asInt());
        // With timeType add_time the window applies to when the rows were added; the last 3600000
        // ms, one hour, covers both rows just inserted.
        assertEquals(2, call("/web/contract/searchContract", "timeType", "add_time", "timestart", now() - 3600000, "timeend", now()).at("/result/totalCount").asInt());
        assertEquals(other, call("/web/contract/completeContractInfo", "queryContractName", "电梯").at("/result/listData/0/oid").asLong());
        assertEquals("格力", call("/web/contract/completeProductInfo", "queryProductName", "M").at("/result/listData/0/manufacturer").asText());

        // Several fields change in one call; the search after it matches both changed fields by
        // fragment.
        assertEquals("更新成功", call("/web/contract/modifyContract", "oid", oid, "insurance", "平安", "position", "一楼").get("successMsg").asText());
        assertEquals(oid, call("/web/contract/searchContract", "insurance", "平安", "position", "楼").at("/result/listData/0/oid").asLong());
        // An unknown oid answers a failure message, not an exception.
        assertEquals("更新失败", call("/web/contract/modifyContract", "oid", 999).get("errorMsg").asText());

        assertEquals("删除成功", call("/web/contract/deleteContract", "oid", other).get("successMsg").asText());
        // Deletion keeps the t_order row but sets its status to unavailable and removes its sale
        // links; the list then leaves it out.
        assertEquals("unavailable", jdbc.queryForObject("SELECT status FROM t_order WHERE oid = ?", String.class, other));
        assertEquals(0, id("SELECT COUNT(*) FROM i_sale WHERE oid = ?", other));
        assertEquals(1, call("/web/contract/getContractList").at("/result/totalCount").asInt());
        // A stray sale link is planted for the nonexistent contract 999. Deleting that oid answers
        // an error, and the link is still there afterwards.
        jdbc.update("INSERT INTO i_sale (oid, eid) VALUES (999, 1)");
        assertEquals("删除出错", call("/web/contract/deleteContract", "oid", 999).get("errorMsg").asText());
        assertEquals(1, id("SELECT COUNT(*) FROM i_sale WHERE oid = 999"));
    }

    @Test
    public void devicesOfAContractGetAQrCodeThatIsDownloadedAndDeleted() throws Exception {
        loginAdmin();
        // Staff id 1 is the built-in admin account.
        long oid = addContract(addClient("王五", "13700000001", "中南公司"), 1, "空调合同", now() + 365 * DAY);
        long m1 = addProduct("M1", "空调", "格力");
        long m2 = addProduct("M2", "电梯", "奥的斯");
        long eid = addDevice(oid, m1, "D-001");
        addDevice(oid, m2, "D-002");
        // Reusing an existing device code is refused, and so is an unknown contract. An empty code
        // fails without leaving a t_equipment row behind.
        assertEquals("此设备编号已存在", call("/web/contract/addDevice", "oid", oid, "pid", m2, "code", "D-001").get("errorMsg").asText());
        assertEquals("没有此设备和订单", call("/web/contract/addDevice", "oid", 999, "pid", m2, "code", "D-003").get("errorMsg").asText());
        assertEquals("添加失败", call("/web/contract/addDevice", "oid", oid, "pid", m2, "code", "").get("errorMsg").asText());
        assertEquals(0, id("SELECT COUNT(*) FROM t_equipment WHERE code = ''"));
        // Only the two accepted devices produced sale links.
        assertEquals(2, id("SELECT COUNT(*) FROM i_sale WHERE oid = ?", oid));

        // equipmentfile maps each device to the name of its QR code image under
        // target/test-files/qrcode.
        String filename = jdbc.queryForObject("SELECT filename FROM equipmentfile WHERE eid = ?", String.class, eid);
        File qrcode = new File("target/test-files/qrcode/" + filename);
        // ZXing reads the stored image back; the encoded text must be exactly the device code.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new BufferedImageLuminanceSource(ImageIO.read(qrcode))))).getText();
        assertEquals("D-001", text);

        JsonNode devices = call("/web/contract/getDevices", "oid", oid);
        assertEquals(2, devices.at("/result/totalCount").asInt());
        // Index 0 holds the device added last, the one of the second product.
        assertEquals("奥的斯", devices.at("/result/listData/0/manufacturer").asText());
        JsonNode found = call("/web/contract/searchDevice", "oid", oid, "manufacturer", "格力");
        assertEquals(1, found.at("/result/totalCount").asInt());
        assertEquals("D-001", found.at("/result/listData/0/code").asText());
        assertEquals(1, call("/web/contract/searchDevice", "oid", oid, "code", "D-002").at("/result/totalCount").asInt());
        // getDevices requires the oid parameter.
        assertEquals("没有传入合同id", call("/web/contract/getDevices").get("errorMsg").asText());

        // Moving D-001 to the second product leaves no device of the first product's manufacturer
        // on this contract.
        assertEquals("修改设备记录成功", call("/web/contract/modifyDevice", "oid", oid, "pid", m2, "code", "D-001").get("successMsg").asText());
        assertEquals(0, call("/web/contract/searchDevice", "oid", oid, "manufacturer", "格力").at("/result/totalCount").asInt());

        // The download answer is the raw image, not JSON, so the bytes are taken straight from the
        // MockMvc response.
        byte[] download = mvc.perform(MockMvcRequestBuilders.get("/web/contract/downloadDeviceCode")
                .param("code", "D-001").session(session)).andReturn().getResponse().getContentAsByteArray();
        // The download must match the stored file byte for byte.
        assertArrayEquals(Files.readAllBytes(qrcode.toPath()), download);

        // Deleting the device removes its equipment, sale and file rows and the image file itself.
        // After that, a second delete and a download both answer that there is no such device.
        assertEquals("删除成功", call("/web/contract/deleteDevice", "oid", oid, "eid", eid).get("successMsg").asText());
        assertEquals(0, id("SELECT COUNT(*) FROM t_equipment WHERE eid = ?", eid));
        assertEquals(0, id("SELECT COUNT(*) FROM i_sale WHERE eid = ?", eid));
        assertEquals(0, id("SELECT COUNT(*) FROM equipmentfile WHERE eid = ?", eid));
        assertEquals("没有此设备", call("/web/contract/deleteDevice", "oid", oid, "eid", eid).get("errorMsg").asText());
        assertFalse(qrcode.exists());
        assertEquals("没有此设备", call("/web/contract/downloadDeviceCode", "code", "D-001").get("errorMsg").asText());
    }

    @Test
    public void equipmentSearchListsTheDevicesOfAClientsContract() throws Exception {
        loginAdmin();
        long cid = addClient("王五", "13700000001", "中南公司");
        long oid = addContract(cid, 1, "空调合同", now() + 365 * DAY);
        // Before any device exists, the search answers the no-data message rather than an error.
        assertEquals("没有数据", call("/web/equipment/searchEquipment", "cid", cid, "oid", oid).get("successMsg").asText());
        long pid = addProduct("M1", "空调", "格力");
        long eid = addDevice(oid, pid, "D-001");
        // A device on a second contract of the same client must not appear in the first contract's
        // search.
        addDevice(addContract(cid, 1, "电梯合同", now() + 365 * DAY), pid, "D-002");
        JsonNode found = call("/web/equipment/searchEquipment", "cid", cid, "oid", oid);
        assertEquals(1, found.at("/result/totalCount").asInt());
        assertEquals("D-001", found.at("/result/listData/0/code").asText());
        // A cid that does not own the contract is rejected with a message beginning with the
        // bad-condition text.
        assertTrue(call("/web/equipment/searchEquipment", "cid", cid + 1, "oid", oid).get("errorMsg").asText().startsWith("查询设备数据条件有误"));
        // cid is required beside oid.
        assertEquals("没有传入必要参数", call("/web/equipment/searchEquipment", "oid", oid).get("errorMsg").asText());
        JsonNode device = call("/web/equipment/getEquipment", "eid", eid).get("result");
        assertEquals("D-001", device.get("code").asText());
        assertEquals("格力", device.get("manufacturer").asText());
        // An eid with no device answers an error.
        assertEquals("没有此设备", call("/web/equipment/getEquipment", "eid", eid + 9).get("errorMsg").asText());
    }
}
