/*
 * Holds application-wide fixed values as static members: attribute and bundle key strings, int,
 * Integer and String codes for approval, signing and plan workflows, and String names for upload
 * locations. NOW formats the current date. Several code families reuse the same small numbers in
 * different types, so a stored value can only be read together with the field it came from. String
 * codes need equals, and boxed Integer codes need equals or unboxing.
 */
package com.tordevan.common.utils.file;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The String and int fields are compile-time constants that Java inlines into calling classes, so
 * changing one requires recompiling its users. The Integer fields are not inlined.
 */
public class Constants {

    public static final String MESSAGE_KEY = "com.kmsoft.commons.MESSAGE";

    /**
     * Has the same text as MESSAGE_KEY, so both names address the same attribute or entry.
     */
    public static final String ERROR_KEY = "com.kmsoft.commons.MESSAGE";

    public static final String BUNDLE_KEY = "ApplicationResources";

    /**
     * Name of application bean in application scope.
     */
    public static final String CONFIG = "appConfig";

    /**
     * The session scope attribute under which the user's current Locale for this
     * request is saved. This value may be set by a controller that
     * dynamically selects a new locale to be used.
     */
    public static final String PREFERRED_LOCALE_KEY =
        "org.apache.struts.action.LOCALE";

    /** 用户信息 */
    public static final String USERINFO = "userinfo";
    
    /**
     * partRequest 补给意见阶段，是否进入补给流程标识:是
     */
    public static final int SUPPLY_STAGE_YES = 1;
    
    /**
     * partRequest 补给意见阶段，是否进入补给流程标识:否
     */
    public static final int SUPPLY_STAGE_NO = 0;

    /**
     * 已提交待审批。
     */
    public static final int FLOW_WAITING = 0;
    /**
     * 审批中。
     */
    public static final int FLOW_FLOWING = 1;
    /**
     * 审核通过。
     */
    public static final int FLOW_CHECK = 2;
    /**
     * 已批准。
     */
    public static final int FLOW_APPROVAL = 3;
    /**
     * 审批被否决(未定)
     */
    public static final int FLOW_OVERRULE = 4;
    /**
     * 已破；审批未通过。
     */
    public static final int FLOW_OVERRULE_FINISH = 5;
    
    //equipMonthPlan
    public static final int EQ_FLOW_WAITING = 0;
    /**
     * EQ_FLOW codes run as consecutive ints from 0 to 12. This value, 1, equals FLOW_FLOWING,
     * SUPPLY_STAGE_YES, SIGN_PASS and EQ_BUYBULID.
     */
    public static final int EQ_FLOW_CHILD_WAITING = 1;
    /**
     * Value 2 is also used by FLOW_CHECK, SIGN_OVER and EQ_LEASED.
     */
    public static final int EQ_FLOW_CORP_WAITING = 2;
    /**
     * Value 3 is also used by FLOW_APPROVAL and EQ_DISTRIBUTE.
     */
    public static final int EQ_FLOW_WAITING_NXG = 3;
    /**
     * Value 4 is also used by FLOW_OVERRULE and EQ_SELF.
     */
    public static final int EQ_FLOW_CHILD_CORP_WAITING_NXG = 4;
    /**
     * Value 5 is also used by FLOW_OVERRULE_FINISH; it is the highest value the FLOW codes share
     * with this family.
     */
    public static final int EQ_FLOW_CORP_WAITING_NXG = 5;
    /**
     * Values 6 through 12 appear in no other int constant here, so only this family produces them.
     */
    public static final int EQ_FLOW_WAITING_SXG = 6;
    public static final int EQ_FLOW_CORP_WAITING_SXG = 7;
    public static final int EQ_FLOW_CHILD_WAITING_SXG = 8;
    /**
     * Pass and no-pass outcomes take adjacent values: 9 and 10 here, 11 and 12 below. A check
     * against only one of them treats the other as a different state.
     */
    public static final int EQ_FLOW_CHILD_CORP_FILTER_PASS = 9;
    public static final int EQ_FLOW_CHILD_CORP_FILTER_NOPASS = 10;
    public static final int EQ_FLOW_CORP_FILTER_PASS = 11;
    public static final int EQ_FLOW_CORP_FILTER_NOPASS = 12;

    /**
     * 签字状态拒绝。
     */
    public static final int SIGN_REJECT = 0;
    /**
     * 签字状态同意。
     */
    public static final int SIGN_PASS = 1;
    /**
     * 签字状态结束流程。
     */
    public static final int SIGN_OVER = 2;
    /**
     * 签字分析事项。
     */
    public static final String SIGN_PERTAIN = "signPertain";
    /**
     * 签字说明。
     */
    public static final String SIGN_TITLE = "signTitle";
    /**
     * 签字外键。
     */
    public static final String SIGN_FKEY = "signFkey";
    
    
    /**
     * 物资计划类型
     */
    public static final String MATERIAL_PLAN_TYPE = "MaterialPlan";
    /**
     * 一级补给意见
     */
    public static final String PROVIDE_COMMEND_TYPE_1 = "ProvideCommend1";
    /**
     * 二级补给意见
     */
    public static final String PROVIDE_COMMEND_TYPE_2 = "ProvideCommend2";
    /**
     * 一级补给意见
     */
    public static final String PROVIDE_WAITING = "ProvideWaiting";

    /**
     * 合同审核。
     */
    public static final String CONTRACT_JUDGE_TYPE = "ContractJudge";
    
    /**
     * 月信息一级补给意见
     */
    public static final String EQ_MONTH_INFO_PLAN = "EqMonthInfoPlan";
    
    /**
     * 月补充一级补给意见
     */
    public static final String EQ_MONTH_APPEND_PLAN = "EqMonthAppendPlan";

    /**
     * 购建机器选型计划签字
     */
    public static final String EQ_PURCHASE_BUILDING_PLANS = "EqPurchaseBuildingPlan";
    
    /**
     * 修理改造选型计划签字
     */
    public static final String EQ_REPAIR_REBUILD_PLAN_SIGN = "EqRepairReBuildPlan";
    
    /**
     * 入账审核
     */
    public static final String EQ_ENTERACCOUN_SIGN = "EqEnterAccountSign";
    
    /**
     * 报废及转让审核
     */
    public static final String EQ_SCRAPANDTRANSFER_SIGN = "EqScrapAndTransferSign";
    
    /**
     * 营业执照上传路径
     */
    public static final String BUSINESS_LICENSE_UPLOAD_PATH = "yyzz_upload_path";
    
    /**
     * 添加附件上传路径
     */
    public static final String OTHER_ANNEX_UPLOAD_PATH = "other_annex_upload_path";
    
    /**
     * 招标文件上传路径
     * 非公开招标
     */
    public static final String BID_FILE_UPLOAD_PATH = "bid_upload_path";
    
    /**
     * 清标文件上传路径
     */ 
    public static final String BID_OPTION_UPLOAD_PATH = "bidoption_upload_path";
    
    /**
     * 择优邀请招标文件上传路径
     */
    public static final String INVITE_UPLOAD_PATH = "invite_upload_path";
    
    //文件上传路径
    public static final String CONTRACT_UPLOAD_PATH = "contract_upload_path";
    
    //供货合同上传附件路径
    public static final String NEWCONTRACT_UPLOAD_PATH="newcontract_upload_path";

    /**
     * 物资精密级三阶段上传文件路径
     */
    public static final String EQ_SUPPLY_UPLOAD_PATH = "eqsupply_uploadpath";
    
    /**
     * 标记项目
     */
    public static final String TAG_PROJECT = "2";
    /**
     * 标记子公司
     */
    public static final String TAG_SUBSIDIARIES = "1";
    /**
     * 标记厂家
     */
    public static final String TAG_COMPANY = "0";
    
    /**
     * 标记第一次审批
     */
    public static final String EQ_AUDIT_FIRST = "firstAudit";
    
    /**
     * 标记最后额审批
     */
    public static final String EQ_AUDIT_END = "endAudit";
    
    /**
     * Returns today's date as yyyy-MM-dd in the JVM's default time zone. A new formatter is built
     * on each call because SimpleDateFormat holds mutable state and cannot be shared across
     * threads without locking.
     */
    public static final String NOW(){
    	SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
    	return f.format(new Date());
    }
    
	/**
	 * Boxed Integer values: compare them with equals or unboxed ints. They never equal the String
	 * codes with the same digits, such as TAG_SUBSIDIARIES "1" or TAG_COMPANY "0".
	 */
	public static final Integer BUSINESSES = 1;
	public static final Integer MANUFACTURERS = 0;

	/**
	 * 合同信息上传路径
	 */
	public static final String CONTRACT_INFO_UPLOAD_PATH = "contract_info_upload_path";

	/**
	 * 合同评审表上传路径
	 */
	public static final String CONTRACT_MEASURE_UPLOAD_PATH = "contract_measure_upload_path";

	/**
	 * 合同变更上传路径
	 */
	public static final String CONTRACT_CHANGE_UPLOAD_PATH = "contract_change_upload_path";
	
	/**
	 * 合同证照办理上传路径
	 */
	public static final String CONTRACT_CERTIFICATE_UPLOAD_PATH = "contract_certificate_upload_path";
	
	/**
	 * 合同管理人员档案上传路径
	 */
	public static final String CONTRACT_MANAGER_UPLOAD_PATH = "contract_manager_upload_path";
	
	/**
	 * 物资合同信息上传路径
	 */
	public static final String EQ_CONTRACT_INFO_UPLOAD_PATH = "eq_contract_info_upload_path";
	
	/**
	 * 物资合同变更上传路径
	 */
	public static final String EQ_CONTRACT_CHANGE_UPLOAD_PATH = "eq_contract_change_upload_path";
	
	
	/**
	 * 模板下载路径
	 */
	public static final String TEMPLATE_DOWNLOAD_PATH = "template_download_path";
	
	
	/**
	 * 招投标授权书上传路径
	 */
	public static final String BIDDING_AUTHORIZED_UPLOAD_PATH = "bidding_authorized_upload_path";
	
	/**
	 * 招标文件上传路径
	 */
	public static final String BIDDING_FILE_UPLOAD_PATH = "bidding_file_upload_path";
	
	/**
	 * 确定中标候选人报告上传路径
	 */
	public static final String BIDDING_RESULT_REPORT_UPLOAD_PATH = "bidding_result_report_upload_path";

	/**
	 * 修理改造上传技术文件的路径
	 */
	public static final String REPAIR_REBULID_TECHNOLOGY_FILE_UPLOAD_PATH = "repair_rebulid_technology_file_upload_path";
	
	/**
	 * 不需授权书
	 */
	public static final String BID_AUTHORIZED_NO = "0";
	
	
	/**
	 * 需要授权书
	 */
	public static final String BID_AUTHORIZED_OK = "1";
	
	
	/**
	 * Integer code 0 in a separate family from the String plan categories "1" to "3" below;
	 * Integer.equals never matches those strings.
	 */
	public static final Integer EQ_PLAN_CATEGOR_BUYBULID_LEASE = 0;
	
	/**
	 * Integer 1 here, while the String family codes the repair category as "3", so the two
	 * families cannot be mapped by value alone.
	 */
	public static final Integer EQ_REPAIR_RECONSTRUCT_PLAN =1;
	
	
	
	/**
	 * 设备入账上传文件路径
	 */
	public static final String EQ_ENTERACCOUNT_UPLOAD_PATH = "eq_enterAccount_path";
	
	/**
	 * 设备入账上传文件路径
	 */
	public static final String EQ_ENTERACCOUNT_FILES_UPLOAD_PATH = "eq_enterAccount_file_path";
	
	/**
	 * 设备入账出具证书上传文件路径
	 */
	public static final String EQ_ENTERACCOUNT_CERTIFICATES_UPLOAD_PATH = "eq_enterAccount_certificate_path";
	
	
	/**
	 * 报废申请上传文件路径
	 */
	public static final String EQ_SCRAP_APPLY_UPLOAD_PATH = "eq_scrap_apply_path";
	
    
    /**
	 * 调拨申请上传文件路径
	 */
	public static final String EQ_TRANS_FILE_UPLOAD_PATH = "eq_trans_file_path";
	
	/**
	 * 不能提交验收
	 */
	public static final String EQ_NOT_SUBMIT ="0";
	
	/**
	 * 待项目经理审核
	 */
	public static final String EQ_WAIT_PRJ_AUDIT = "1";
	
	/**
	 * 待公司主管调拨
	 */
	public static final String EQ_WAIT_CORP_TRANS ="2";
	
	/**
	 * 项目经理审核不通过
	 */
	public static final String EQ_PRJ_REJECT = "3";
	
	/**
	 * 待公司主管自营审批
	 */
	public static final String EQ_WAIT_CORP_AUDIT = "4";
	
	/**
	 * 待子公司主管审批
	 */
	public static final String  EQ_WAIT_CHILD_CORP_AUDIT = "5";
	
	/**
	 * 待子公司设备部提交计划
	 */
	public static final String EQ_WAIT_CHILD_CORP_SUBMIT = "6";
	
	/**
	 * 子公司设备部提交计划不通过
	 */
	public static final String EQ_CHILD_CORP_REJECT = "7";
	
	/**
	 * 待子公司财务部预算审核
	 */
	public static final String EQ_WAIT_CHILD_CORP_CW_ADUIT = "8";
	
	/**
	 * 子公司分管领导待审批
	 */
	public static final String EQ_WAIT_PART_LEAD_ADUIT = "9";
	
	/**
	 * 子公司领导待审批
	 */
	public static final String EQ_WAIT_CHILD_CORP_LEAD_ADUIT = "10";
	
	/**
	 * 审批通过
	 */
	public static final String EQ_PLAN_ADUIT_PASS = "11";
	
	/**
	 * 子公司领导未通过审批
	 */
	public static final String EQ_CHILD_CORP_LEAD_REJECT = "12";
	
	/**
	 * 公司设备部审批未通过
	 */
	public static final String EQ_CORP_REJECT = "13";
	
	/**
	 * 公司财务部预算审核
	 */
	public static final String EQ_CORP_CW_AUDIT = "14";
	
	/**
	 * 制定阶段一级审批
	 */
	public static final String EQ_CORP_FIRST_LEAD_AUDIT = "15";
	
	/**
	 * 分管领导未通过审批
	 */
	public static final String EQ_PART_LEAD_REJECT = "16";
	
	
	/**
	 * 第一次领导未通过审批
	 */
	public static final String EQ_CORP_FIRST_LEAD_REJECT = "17";
	
	/**
	 * 第一次审批通过
	 */
	public static final String EQ_FIRST_AUDIT_PASS = "18";
	
	/**
	 * 待审批通过
	 */
	public static final String EQ_WAIT_AUDIT_PASS = "19";
	
	/**
	 * 第二次领导未通过审批
	 */
	public static final String EQ_LAST_AUDIT_NOPASS = "20";
	
	/**
	 * 计划已通过审批
	 */
	public static final String EQ_LAST_AUDIT_PASS = "21";
	
	/**
	 * 公司财务预算未通过审核
	 */
	public static final String EQ_CORP_CW_REJECT = "22";
	
	/**
	 * 计划调拨分公司处理
	 */
	public static final String EQ_PLAN_TRANS_FB = "23";
	
	/**
	 * 计划调拨中野处理
	 */
	public static final String EQ_PLAN_TRANS_ZY = "24";
	
	/**
	 * 待子公司设备部管理员
	 */
	public static final String EQ_PRJ_FLOW_WAITING = "25";
	
	/**
	 * 待公司设备部管理审核
	 */
	public static final String EQ_WAIT_CORP_ADMIN_AUDIT = "26";
	
	/**
	 * 待领导审核（项目直接提交计划）
	 */
	public static final String EQ_WAIT_CORPL_AUDIT = "10";
	
	/**
	 * 公司设备部直接提交计划
	 */
	public static final String EQ_CORP_AUDIT = "27";
	
	/**
	 * 购建/租赁/修理改造   1/2/3
	 */
	public static final String EQ_PLAN_CATEGOR_BUYBULID = "1";
	/**
	 * "2" also appears as TAG_PROJECT, EQ_WAIT_CORP_TRANS and EQ_PRJ_REQUEST_ADD, so an equals
	 * test matches across all of them.
	 */
	public static final String EQ_PLAN_CATEGOR_LEASE = "2";
	/**
	 * "3" also appears as EQ_PRJ_REJECT and EQ_BUYBULIE_PLAN_INPUT.
	 */
	public static final String EQ_PLAN_CATEGOR_REPAIR_RECON = "3";
	
	
	/**
	 * 项目经理月申请计划
	 */
	public static final String EQ_PRJ_REQUEST = "1";
	
	/**
	 * 项目经理月追加计划
	 */
	public static final String EQ_PRJ_REQUEST_ADD = "2";
	
	/**
	 * 购建车间录入计划
	 */
	public static final String EQ_BUYBULIE_PLAN_INPUT = "3";
	
	/**
	 * 购建车间审核计划
	 */
	public static final String EQ_BUYBULIE_PLAN_AUDIT = "4";
	
	/**
	 * 租赁车间录入计划
	 */
	public static final String EQ_LEASE_PLAN_INPUT ="5";
	
	/**
	 * 租赁车间审核计划
	 */
	public static final String EQ_LEASE_PLAN_AUDIT = "6";
	
	/**
	 * 修理改造车间录入计划
	 */
	public static final String EQ_REPAIR_RECON_PLAN = "7";
	
	/**
	 * 修理改造车间一级审核
	 */
	public static final String EQ_REPAIR_RECON_PLAN_ONE_AUDIT = "8";
	
	/**
	 * 修理改造车间二级级审核
	 */
	public static final String EQ_REPAIR_RECON_PLAN_TWOE_AUDIT = "9";
	
	/**
	 * 计划处理
	 */
	public static final String EQ_PLAN_DOING = "10";
	
	/**
	 * 系统缺省值，防止没传值 过来默认为购建,可以不用设，但分到各分厂不好控制
	 */
	public static final int EQ_BUYBULID = 1;
	
	/**
	 * Continues the int sequence that starts with EQ_BUYBULID at 1. The String category codes use
	 * the same digits, so moving between them needs Integer.parseInt or String.valueOf.
	 */
	public static final int EQ_LEASED = 2;
	
	/**
	 * 3 and 4 extend the same int sequence past the String category codes, which stop at "3"; a 4
	 * has no String category counterpart.
	 */
	public static final int EQ_DISTRIBUTE = 3;  //分配到
	public static final int EQ_SELF = 4;  //自营
	
	/**
	 * 入库单上传路径
	 */
	public static final String EQ_CHEKINFO_RECEIPT_UPLOAD_PATH = "eq_checkinfo_receipt_upload_path";
	
	/**
	 * 入库证明上传路径
	 */
	public static final String EQ_CHEKINFO_CERTIFICATE_UPLOAD_PATH = "eq_checkinfo_certificate_upload_path";
	
	/**
	 * 商务上传文件路径
	 */
	public static final String MARKET_BID_UPLOAD_PATH = "BizFiles";
	
	/**
	 * 如果是从HR获取项目经理权限,加载这个值
	 */
	public static final String EQ_PRJ_MANAGER = "756";
	
	/**
	 * HR的考勤文件路径
	 */
	public static final String HR_CHECK_FILE_PATH = "hr_check_file";
    
    /**
     * Private so the class is used only through its static members.
     */
    private Constants(){
        
    }
}
