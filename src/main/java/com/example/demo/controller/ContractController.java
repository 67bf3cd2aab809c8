/*
 * Serves the HTTP endpoints under /web/contract for managing contracts (stored as orders) and the
 * devices (equipment) attached to them. The device endpoints first fetch the contract's equipment
 * id list from OrderService, then page through EquipmentService with those ids. searchDevice can
 * also narrow the result by product ids taken from ProductService. The contract endpoints build an
 * OrderQo for OrderService, and the write endpoints marked @Transactional run their service calls
 * in one transaction. Name autocomplete runs SQL directly through JdbcTemplate, and
 * downloadDeviceCode streams a stored QR-code file straight into the servlet response.
 */
package com.example.demo.controller;

import com.example.demo.WebResultPak.WebContractSearchResult;
import com.example.demo.WebResultPak.WebProductSearchResult;
import com.example.demo.config.LogAopAnnotation;
import com.example.demo.entity.Equipment;
import com.example.demo.entity.EquipmentFile;
import com.example.demo.entity.Order;
import com.example.demo.entity.Product;
import com.example.demo.mapper.ContractMapper;
import com.example.demo.mapper.ProductInfoMapper;
import com.example.demo.model.EquipmentQo;
import com.example.demo.model.OrderQo;
import com.example.demo.model.ProductQo;
import com.example.demo.service.CustomerService;
import com.example.demo.service.EquipmentFileService;
import com.example.demo.service.EquipmentService;
import com.example.demo.service.OrderService;
import com.example.demo.service.ProductService;
import com.example.demo.service.ServiceService;
import com.example.demo.util.DateUtils;
import com.example.demo.util.FileUtil;
import com.example.demo.util.PageResult;
import com.example.demo.util.Result;
import com.example.demo.util.ResultStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 合同详情管理
 */
@RestController
@RequestMapping("/web/contract")
public class ContractController {

    @Autowired
    private OrderService orderService;
    
    @Autowired
    private EquipmentService equipmentService;
    
    @Autowired
    private ProductService productService;
    
    @Autowired
    private CustomerService customerService;
    
    /**
     * Used only by completeContractInfo and completeProductInfo, which query t_order and t_product
     * directly rather than going through a service.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;
    
    @Autowired
    private ServiceService serviceService;
    
    /**
     * Holds the file records for devices: delete_Device removes them by eid, and
     * downloadDeviceCode looks them up by device code to find the QR-code filename.
     */
    @Autowired
	private EquipmentFileService equipmentFileService;
	
    @Autowired
    public PlatformTransactionManager transactionManager;

    
    /**
     *  功能： 通过合同id 获取设备列表
     *  url：web/contract/getDevices
     *  参数：page_index 页数
     *  参数：page_size  返回最大个数
     *  参数: oid 合同id
     *  额外描述：无
     *  返回：
     *      条数 total_count：
     *      设备列表
     *      page_index:(修正后的)
     *      page_size:(修正或默认的)
     * @param page_index
     * @param page_size
     * @param oid 合同id
     * @return
     */
    @RequestMapping("/getDevices")
    public Result getDevices(Integer page_index,Integer page_size,Long oid){
    	
    	// Paging is adjusted only when both values are given: the client's 1-based page becomes a
    	// 0-based one, so page_index=3, page_size=20 becomes page 2, size 20. If either value is
    	// missing, both are reset, so a page_size sent without a page_index is discarded.
    	if(page_index!=null && page_size!=null) {
    		page_index=page_index-1;
    	}else {
        	//默认一页是10条数据
        	page_index=0;
        	// Default when paging is incomplete: the first page with 10 items.
        	page_size=10;
        }
    	//检查如果oid是null的情况
    	if(null==oid) {
    		// The oid check comes after paging normalization; a failure result carries only a
    		// message.
    		return new Result<>(ResultStatus.fal,"没有传入合同id");
    	}
    	
    	//2、根据oid在Order表中获取设备列表
    	List<Long> equips=orderService.getEquipsByOrderId(oid);
    	// A contract with no devices short-circuits before any equipment query, and still reports
    	// success with empty data, so callers tell "no data" apart from a failure by the message,
    	// not by the status.
    	if(null==equips||equips.size()==0) {
    		return new Result<>(ResultStatus.suc,"","没有数据");
    	}
    	
    	//3、根据设备列表查设备表获取结果列表
    	EquipmentQo equipmentQo=new EquipmentQo();
    	equipmentQo.setPage(page_index);
    	equipmentQo.setSize(page_size);
    	// Limits the equipment query to ids that belong to this contract, so devices of other
    	// contracts never appear in the page.
    	equipmentQo.setEquips(equips);
    	PageResult result=equipmentService.getEquipmentListByEquipmentQo(equipmentQo);
    	
    	Result apiResult=null;
    	// Zero matches give the same success-with-empty-data shape as a contract that has no
    	// devices.
    	if(result.getTotalCount()==0) {
    		apiResult=new Result<>(ResultStatus.suc,"","没有数据");
    	}else {
    		apiResult=new Result<>(ResultStatus.suc,result,"查询成功");
    	}
    	
    	return apiResult;
    }
    
    /**
     * 功能：查询设备  
     * url：web/contract/searchDevice
     * 参数：page_index 页数
     * 参数：page_size 返回最大个数
     * 参数：oid 合同id
     * 参数：model 产品型号
     * 参数：categories 产品类别
     * 参数：manufacturer 生产商
     * 参数: code设备编号
     * 额外描述：无
     * 返回：
     *     条数 total_count：
     *     设备列表
     *     page_index:(修正后的)
     *     page_size:(修正或默认的)
     * @param page_index
     * @param page_size
     * @param oid
     * @param model
     * @param categories
     * @param manufacturer
     * @param code
     * @return
     */
    @RequestMapping("/searchDevice")
    public Result searchDevice(Integer page_index,Integer page_size,Long oid,String model,String categories,String manufacturer,String code) {
    	//默认一页是10条数据
    	if(page_index!=null && page_size!=null) {
    		// Same 1-based to 0-based conversion and 10-item default as getDevices.
    		page_index=page_index-1;
    	}else {
        	page_index=0;
        	page_size=10;
        }
    	//检查如果oid是null的情况
    	if(null==oid) {
    		return new Result<>(ResultStatus.fal,"没有传入合同id");
    	}
    	//2、根据oid在Order表中获取设备列表
    	List<Long> equips=orderService.getEquipsByOrderId(oid);
    	if(null==equips||equips.size()==0) {
    		return new Result<>(ResultStatus.suc,"","没有数据");
    	}
    	//3、根据设备列表查设备表获取结果列表Equipment
    	EquipmentQo equipmentQo=new EquipmentQo();
    	equipmentQo.setPage(page_index);
    	equipmentQo.setSize(page_size);
    	equipmentQo.setEquips(equips);
    	// The code filter is passed on exactly as received, null included, alongside the
    	// contract's equipment id list.
    	equipmentQo.setCode(code);
    	//4、如果model、categories,manufacter这三个有异于null，那就去取Product里对应的Pid，然后equipmentQo.setPids(pids)
    	if(manufacturer!=null||categories!=null||model!=null) {
    		ProductQo productQo=new ProductQo();
    		productQo.setManufacturer(manufacturer);
    		productQo.setCategories(categories);
    		productQo.setModel(model);
    		//注意这个地方这个要找的产品列表要比pids多而且要包含所有的pids
    		productQo.setSize(1000);
    		List<Long> pids=productService.getPidsByProductQo(productQo);
    		// If no product matches the filters, no device can match either, so the method returns
    		// "no data" without querying equipment.
    		if(null==pids||pids.size()==0) {
    			return new Result<>(ResultStatus.suc,"","没有数据");
    		}
    		equipmentQo.setPids(pids);
    	}
    	PageResult result=equipmentService.getEquipmentListByEquipmentQo(equipmentQo);
    	
    	Result apiResult=null;
    	if(result.getTotalCount()==0) {
    		apiResult=new Result<>(ResultStatus.suc,"","没有数据");
    	}else {
    		apiResult=new Result<>(ResultStatus.suc,result,"查询数据成功");
    	}
    	
		return apiResult;
    }
    
    
    /**
	 * 功能：删除设备数据，同时删除销售连表里的数据项和设备文件记录
	 * * url：web/contract/deleteDevice
	 * * 参数：oid
	 * * 参数: eid
	 * * 额外描述：无
	 * @param oid
	 * @param eid
	 * @return
	 */
    @LogAopAnnotation
	@Transactional
	@RequestMapping("/deleteDevice")
    public Result delete_Device(Long oid,Long eid){
    	// Both the contract id and the device id are required.
    	if(oid==null||eid==null) {
    		return new Result<>(ResultStatus.fal,"没有传入id");
    	}
    	//1)获取合同的设备列表，不是此合同的设备不删
    	if(!orderService.getEquipsByOrderId(oid).contains(eid)) {
    		// Reached when eid is not in the contract's equipment list (List.contains compares the
    		// Long values with equals), so this endpoint never deletes a device that belongs to
    		// another contract.
    		return new Result<>(ResultStatus.fal, "没有此设备");
    	}
    	//2)删除Sale_Contract连表里的数据项
    	equipmentService.deleteEquipmentInSaleTableByEid(eid);
    	//3)删除Equipment里的数据项
    	equipmentService.delete(eid);
    	//4)删除EquipmentFile里的数据项
    	equipmentFileService.delete(eid);
    	// The three deletions (sale link rows, the equipment row, then its file records) run
    	// inside this @Transactional method, so a runtime exception in a later step rolls back the
    	// earlier ones.
    	Result apiResult=null;
    	apiResult=new Result<>(ResultStatus.suc,"","删除成功");
    	return apiResult;
    }
    
    
    /**
	  *功能：修改设备信息
	  * url：web/contract/modifyDevice
	  * 参数：oid 合同id
	  * 参数：pid 产品id
	  * 参数：code 设备编号
	  * 额外描述：无
	 * @param oid
	 * @param pid
	 * @param code
	 * @return
	 */
    @LogAopAnnotation
	@Transactional
	@RequestMapping("/modifyDevice")
    public Result modify_Device(Long oid,Long pid,String code){
    	// All three parameters are required; the device is identified by its code, not by its id.
    	if(oid==null||pid==null||code==null) {
    		return new Result<>(ResultStatus.fal,"没有传入必要参数");
    	}
    	// Looks the device up by its code, which add_Device keeps unique.
    	Equipment equipment=equipmentService.getbyCode(code);
    	// An update needs three checks to pass: the device exists, the target product exists, and
    	// the device belongs to this contract. Only the product id changes, so the contract link
    	// stays valid.
    	if(equipment!=null && productService.get(pid)!=null && orderService.getEquipsByOrderId(oid).contains(equipment.getEid())) {
    	    equipment.setPid(pid);
    	    //不需要进行ArrayEquipment的更改，因为没有改变oid
    		equipmentService.update(equipment);	
    	}else {
    		// Each failed check gives the same message, so a caller cannot tell which one failed.
    		return new Result<>(ResultStatus.fal, "没有此设备");
    	}
		Result apiResult=new Result<>(ResultStatus.suc,"","修改设备记录成功");
		return apiResult;
    }
    
    /**
     * 功能：添加设备信息
	 * * url：web/contract/addDevice
	 * * 参数：oid 合同id
	 * * 参数：pid 产品id
	 * * 参数：code 设备编号
	 * * 额外描述：无
     * @param oid
     * @param pid
     * @param code
     * @return
     */
    @LogAopAnnotation
	@Transactional
	@RequestMapping("/addDevice")
    public Result add_Device(Long oid,Long pid,String code){
    	// Contract id, product id and device code are all required.
    	if(oid==null||pid==null||code==null) {
    		return new Result<>(ResultStatus.fal,"没有传入必要参数");
    	}
    	//检测Order存不存在
    	Order order=orderService.get(oid);
    	// Both the contract and the product must exist before a device is created.
    	Product product=productService.get(pid);
    	if(order==null||product==null) {
    		return new Result<>(ResultStatus.fal, "没有此设备和订单");
    	}
    	//检测code存不存在
    	Equipment equipment=equipmentService.getbyCode(code);
    	// Device codes are kept unique: an existing code rejects the request before anything is
    	// written.
    	if(equipment != null) {
    		return new Result<>(ResultStatus.fal,"此设备编号已存在");
    	}else {
    		equipment=new Equipment();
    		equipment.setCode(code);
    		equipment.setPid(pid);
    		// creat returns the stored device, and its generated eid is what links the device to
    		// the contract.
    		Equipment equipment2=equipmentService.creat(equipment);
    		if(equipment2!=null) {
    			//向t_order里的Array_Equipment添加数据
    			orderService.addOrderAndEquipment(oid, equipment2.getEid());
    			return new Result<>(ResultStatus.suc,"","添加成功");
    		}else {
    			// No exception is thrown on this path, so the @Transactional proxy would otherwise
    			// commit. Marking the current transaction rollback-only discards any partial
    			// writes even though the method returns normally.
    			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
    			return new Result<>(ResultStatus.fal,"添加失败");
    		}
    	}
    }
    
    
    
    /**
     * 功能：分页展示合同
     * 合同管理的首页
     * * url：web/contract/getContractList
     * * 参数：page_index 页数
     * * 参数：page_size 返回最大个数
     * * 额外描述：无
     * * 返回：
     *    条数 total_count：
     *    合同列表
     *    page_index:(修正后的)
     *    page_size:(修正或默认的)
     * @param page_index
     * @param page_size
     * @return
     */
    @RequestMapping("/getContractList")
    public Result getContractList(Integer page_index,Integer page_size){
    	//默认一页是10条数据
    	if(page_index!=null && page_size!=null) {
    		// Same paging normalization as the device endpoints.
    		page_index=page_index-1;
    	}else {
        	page_index=0;
        	page_size=10;
        }
    	// Only paging is set, so the query returns every contract, one page at a time.
    	OrderQo qo=new OrderQo();
    	qo.setPage(page_index);
    	qo.setSize(page_size);
    	PageResult result=orderService.getOrderListByOrderQo(qo);
    	
    	Result apiResult=null;
    	if(result.getTotalCount()==0) {
    		apiResult=new Result<>(ResultStatus.suc, "", "没有数据");
    	}else {
    		apiResult=new Result<>(ResultStatus.suc, result, "查询成功");
    	}
    	
		return apiResult;
    }
    
    
    
    
    /**
     * 功能：搜索合同
     * * url：web/contract/searchContract
     * * 参数：page_index 页数
     * * 参数：page_size 返回最大个数
     * * 参数：client_name 客户名字
     * * 参数：number 合同编号
     * * 参数：contract_name 合同名称 
     * * 参数：position存放位置
     * * 参数：insurance保险公司
     * * 参数：timeType是添加时间(add_time)还是更新时间(modify_time）
     * * 参数：timestart开始时间
     * * 参数：timeend终止时间
     * * 额外描述：无
     * * 返回：list列表
     *    条数 total_count：
     *    合同列表
     *    page_index:(修正后的)
     *    page_size:(修正或默认的)
     * @param page_index
     * @param page_size
     * @param client_name
     * @param number
     * @param contract_name
     * @param position
     * @param insurance
     * @param timeType
     * @param timestart
     * @param timeend
     * @return
     */
    @RequestMapping("/searchContract")
    public Result searchContract(Integer page_index,Integer page_size,String client_name ,String number,String contract_name,String position, String insurance,String timeType,String timestart,String timeend){
    	//默认一页是10条数据
    	if(page_index!=null && page_size!=null) {
    		page_index=page_index-1;
    	}else {
        	page_index=0;
        	page_size=10;
        }
    	// Each filter is copied as received, and null values are left null on the query object.
    	OrderQo orderQo=new OrderQo();
    	orderQo.setPage(page_index);
    	orderQo.setSize(page_size);
    	orderQo.setNumber(number);
    	orderQo.setName(contract_name);
    	orderQo.setPosition(position);
    	orderQo.setInsurance(insurance);
    	orderQo.setTimeType(timeType);
    	orderQo.setTimestart(timestart);
    	orderQo.setTimeend(timeend);
    	
    	//首先是处理客户名称的问题
    	if(client_name!=null) {
        	// A client name is first resolved to customer ids, and contracts are then filtered by
        	// those ids rather than by the name itself.
        	List<Long>cids=customerService.getCidsByCustomerName(client_name);
        	// No matching customer means no contract can match, so the method returns "no data"
        	// without querying orders.
        	if(cids==null||cids.size()<=0) {
        		return new Result<>(ResultStatus.suc, "", "没有数据");
        	}
        	orderQo.setCids(cids);
    	}
    	
    	PageResult result=orderService.getOrderListByOrderQo(orderQo);
    	Result apiResult=null;
    	if(result.getTotalCount()==0) {
    		apiResult=new Result<>(ResultStatus.suc, "", "没有数据");
    	}else {
    		apiResult=new Result<>(ResultStatus.suc, result, "查询数据成功");
    	}
		return apiResult;
    }
    
    
    /**
     * 功能：删除合同
	 * * url：web/contract/deleteContract
	 * * 参数：oid 合同id
	 * * 额外描述：无
     * @param oid
     * @return
     */
    @LogAopAnnotation
	@Transactional
	@RequestMapping("/deleteContract")
    public Result delete_Contract(Long oid){
    	if(oid==null) {
    		return new Result<>(ResultStatus.fal,"没有传入id");
    	}
    	
    	// This code treats a null return as success and any non-null string as an error
    	// description.
    	String errorMsg=orderService.delete(oid);
    	//删除Sale_contract表里的数据项（合同删除成功时）
    	if(errorMsg==null) orderService.deleteOrderInSaleTableByOid(oid);
    	Result apiResult=null;
    	// Sale-table link rows were removed above only when the order delete returned null, and
    	// the response status follows that same null check.
    	if(errorMsg==null) {
    		apiResult=new Result<>(ResultStatus.suc,"","删除成功");
    	}else {
    		// The service's error text is not sent back; the client gets a generic message
    		// instead.
    		apiResult=new Result<>(ResultStatus.fal, "删除出错"); 
    	}
		return apiResult;
    }
    
    /**
     * 功能：添加合同
     * /web/contract/addContract
     * * 参数：cid客户id
     * * 参数：sid服务方id
     * * 参数：name合同名称
     * * 参数：insurance保险公司
     * * 参数：number合同编号
     * * 参数：position存放位置
     * * 参数：remarks备注
     * * 参数：sign_time签订时间
     * * 参数：expire_time服务期至时间
     * * 参数：force_time生效时间
     * * 参数：tip_time提醒时间
     * @param cid
     * @param sid
     * @param name
     * @param insurance
     * @param number
     * @param position
     * @param remarks
     * @param sign_time
     * @param force_time
     * @param expire_time
     * @param tip_time
     * @return
     * @throws Exception
     */
    @LogAopAnnotation
    @RequestMapping("/addContract")
    public Result add_Contract(Long cid,Long sid,String name,String insurance,String number,String position,String remarks,String sign_time,String force_time,String expire_time,String tip_time) throws Exception{
    	// Only the customer id is required; every other field is stored as received, nulls
    	// included.
    	if(cid==null) {
    		return new Result<>(ResultStatus.fal,"没有传入id");
    	}
    	Order order=new Order();
    	order.setCid(cid);
    	order.setSid(sid);
    	order.setName(name);
    	order.setInsurance(insurance);
    	order.setNumber(number);
    	order.setPosition(position);
    	order.setRemarks(remarks);
    	order.setSign_time(sign_time);
    	order.setForce_time(force_time);
        order.setExpire_time(expire_time);
    	order.setTip_time(tip_time);
    	
    	// New contracts start with status avl and with isexpire set to the string "false", not a
    	// boolean.
    	order.setStatus(ResultStatus.avl);
    	order.setIsexpire("false");
    	// Both timestamps are set when the contract is created, using DateUtils.dateToStamp on the
    	// current time.
    	order.setAdd_time(DateUtils.dateToStamp(new Date()));
    	order.setModify_time(DateUtils.dateToStamp(new Date()));
    	// This method has no @Transactional; a null return from creat is treated as a failed
    	// insert.
    	Order order2=orderService.creat(order);
    	Result apiResult=null;
		if(order2!=null) {
			apiResult=new Result<>(ResultStatus.suc,"","添加成功");
		}else {
			apiResult=new Result<>(ResultStatus.fal,"添加失败");
		}
		return apiResult;
    }
    
    /**
     *  功能：修改合同详情
     *  url：web/contract/modifyContract
	 * 参数：oid 合同id
	 * 参数：cid客户id
     * * 参数：sid服务方id
     * * 参数：name合同名称
     * * 参数：insurance保险公司
     * * 参数：number合同编号
     * * 参数：position存放位置
     * * 参数：remarks备注
     * * 参数：sign_time签订时间
     * * 参数：expire_time服务期至时间
     * * 参数：force_time生效时间
     * * 参数：tip_time提醒时间
     * @param oid
     * @param cid
     * @param sid
     * @param name
     * @param insurance
     * @param number
     * @param position
     * @param remarks
     * @param sign_time
     * @param force_time
     * @param expire_time
     * @param tip_time
     * @return
     * @throws Exception
     */
    @LogAopAnnotation
	@Transactional
	@RequestMapping("/modifyContract")
    public Result modify_Contract(Long oid,Long cid,Long sid,String name,String insurance,String number,String position,String remarks,String sign_time,String force_time,String expire_time,String tip_time) throws Exception{
    	if(oid==null) {
    		return new Result<>(ResultStatus.fal,"没有传入id");
    	}
    	// Loads the existing contract so that unspecified fields keep their stored values.
    	Order order=orderService.get(oid);
    	Result apiResult=null;
    	if(order!=null) {
    		//只更新传入的字段
    		if(cid!=null) {
    			order.setCid(cid);
    		}
    		if(sid!=null) {
    			order.setSid(sid);
    		}
    		if(name!=null) {
    			order.setName(name);
    		}
    		if(insurance!=null) {
    			order.setInsurance(insurance);
    		}
    		if(number!=null) {
    			order.setNumber(number);
    		}
    		if(position!=null) {
    			order.setPosition(position);
    		}
    		if(remarks!=null) {
    			order.setRemarks(remarks);
    		}
    		if(sign_time!=null) {
    			order.setSign_time(sign_time);
    		}
    		if(force_time!=null) {
    			order.setForce_time(force_time);
    		}
    		if(expire_time!=null) {
    			order.setExpire_time(expire_time);
    		}
    		if(tip_time!=null) {
    			order.setTip_time(tip_time);
    		}
        	// The modification time is refreshed on every update of an existing contract, even
        	// when no other field was supplied.
        	order.setModify_time(DateUtils.dateToStamp(new Date()));
        	
    		orderService.update(order);
    		apiResult=new Result<>(ResultStatus.suc, "", "更新成功");
    	}else {
    		// An unknown oid yields a failure, with no insert taking place.
    		apiResult=new Result<>(ResultStatus.fal, "更新失败");
    	}
		return apiResult;
    }
    
    
    /**
     * 所需字段：合同名称和id
     * /web/contract/completeContractInfo
     * 返回格式：
     *     page    页码
	 *     page_size   每页显示个数
     *     results   结果
     *     总数
     * @param queryContractName 模糊查询合同的名字
     * @return
     */
    @RequestMapping("/completeContractInfo")
    public Result completeContractInfo(String queryContractName){
    	Result apiResult=null;
    	List<WebContractSearchResult> list=null;
    	// With no query, the first 10 rows of t_order are returned unfiltered.
    	if(queryContractName==null) {
    		 //取出前10条
    		 String sql="select name,number,oid  from t_order  limit 0,10";
    		 list=jdbcTemplate.query(sql, new ContractMapper());
    	}else {
    		//按名称模糊匹配，取出前10条
    		 String sql="select name,number,oid  from t_order WHERE name Like ? limit 0,10";
    		 // Wrapping the term in % makes a substring match, so "pump" becomes "%pump%". The
    		 // value is bound as a parameter rather than joined into the SQL.
    		 list=jdbcTemplate.query(sql, new ContractMapper(),new Object[]{"%"+queryContractName+"%"});
    	}
    	if(list!=null&&list.size()>0) {
    		// The PageResult uses list.size() as the total, page 0 and size 10, so the total is
    		// the number of rows returned (at most 10), not the number of matches in the table.
    		apiResult=new Result<>(ResultStatus.suc, new PageResult(list,list.size(),0,10),"查询合同成功");
    	}else {
    		apiResult=new Result<>(ResultStatus.suc, "","没有数据");
    	}
		return apiResult;
    }
    
    
    /**
     * 输入设备code,下载相关二维码
     * url：web/contract/downloadDeviceCode
     * 参数：code 设备编号
     * 返回：二维码图片
     * @param code
     * @return
     */
    @RequestMapping("/downloadDeviceCode")
    @ResponseBody
    public Result downloadDeviceCode(String code,HttpServletResponse response) {
    	//参数检查
    	if(code==null) {
    		// The device code is required.
    		return new Result<>(ResultStatus.fal, "没有传入参数");
    	}
    	//通过code查询设备和对应的二维码文件记录
    	Equipment equipment=equipmentService.getbyCode(code);
    	// A download needs both the device and its file record; the file record provides the
    	// stored filename.
    	EquipmentFile ef=equipmentFileService.getByCode(code);
    	
    	if(equipment!=null&&ef!=null) {
    		// The file lives at base path, separator, "qrcode", separator, filename, with the
    		// separator taken from FileUtil.
    		String filePath= FileUtil.getFileBasePath()+FileUtil.getSeperator()+"qrcode";
    		String filename=ef.getFilename();
    		
    		File file=new File(filePath+FileUtil.getSeperator()+filename);
    		if(file.exists()) {
    			//http头设置
    			response.setContentType("application/force-download"); // 设置强制下载不打开            
    			response.setHeader("Content-Disposition", "attachment;fileName=" + filename);
    			response.addHeader("Access-Control-Allow-Origin", "*");

    		    // The file is copied in 1024-byte chunks, so the whole image is never held in
    		    // memory at once.
    		    byte[]buffer = new byte[1024];
    		     FileInputStream fis = null; //文件输入流
    		     BufferedInputStream bis = null;
    		     try {
    		        //获得web输出流
    		    	ServletOutputStream outputStream = response.getOutputStream();
    		        //读取本地资源文件得到输入流
    		        fis = new FileInputStream(file);
    		        bis = new BufferedInputStream(fis);
    		        //初始字节开始读取到buffer中
    		        int i = bis.read(buffer);
    		        
    		        //边读边将buffer数组内容写到输出流中, -1代表全部读完了
    		        while (i != -1) {
    		        	// Writes only the i bytes read, since the last chunk of a file is usually
    		        	// shorter than the buffer.
    		        	outputStream.write(buffer, 0, i);
    		            i = bis.read(buffer);
    		        }
    		    } catch (Exception e) {
    		        // An error during the copy is only printed; execution continues to the stream
    		        // closing below and ends by returning null.
    		        e.printStackTrace();
    		    }
    		    System.out.println("----------file download" + filename);
    		    try {
    		        // Closes the buffered stream before the underlying file stream, skipping
    		        // either one that was never opened.
    		        if (bis != null) bis.close();
    		        if (fis != null) fis.close();
    		    } catch (IOException e) {
    		        e.printStackTrace();
    		    }
    		}else {
    			// When the record exists but the file is missing on disk, the method returns null
    			// and nothing is written to the response here.
    			return null;
    		}
    	}else {
    		return new Result<>(ResultStatus.fal, "没有此设备");
    	}
    	// After streaming, the body is already in the servlet output stream, so null is returned
    	// instead of a Result.
    	return null;
    }
    
    
    
    
    /**
     * 所需字段：产品名称和id
     * /web/contract/completeProductInfo
     * 返回格式：
     *     page    页码
	 *     page_size   每页显示个数
     *     results   结果
     *     总数
     * @param queryProductName 模糊查询的名字
     * @return
     */
    @RequestMapping("/completeProductInfo")
    public Result completeProductInfo(String queryProductName){
    	 Result apiResult=null;
    	 List<WebProductSearchResult>list=null;
    	 // Mirrors completeContractInfo: with no query, the first 10 products are returned
    	 // unfiltered.
    	 if(queryProductName==null) {
    		 //取出前10条
    		 String sql="select pid,model,categories,manufacturer  from t_product  limit 0,10";
    		 list=jdbcTemplate.query(sql, new ProductInfoMapper());
    	 }else {
    		//按型号模糊匹配，取出前10条
    		 String sql="select pid,model,categories,manufacturer  from t_product WHERE model Like ? limit 0,10";
    		 // Prints the SQL template to standard output; the search term is not part of it.
    		 System.out.println(sql);
    		 // Matches the term as a substring of the product model only, not of categories or
    		 // manufacturer.
    		 list=jdbcTemplate.query(sql, new ProductInfoMapper(),new Object[]{"%"+queryProductName+"%"});
    	}
    	 if(list!=null&&list.size()>0) {
     		// As with contracts, the total reported is the number of returned rows, capped at 10
     		// by the SQL limit.
     		apiResult=new Result<>(ResultStatus.suc, new PageResult(list,list.size(),0,10),"查询产品列表成功");
    	 }else {
    		 apiResult=new Result<>(ResultStatus.suc, "","没有数据");
    	 }
    	 return apiResult;
    }
}
