/*
 * Keeps a fixed two-way registry between short string type names and Java classes: the value types
 * in the vo package plus `Object`, `Integer`, `String` and `Boolean`. A static initializer fills
 * one shared `HashMap` when the class is first initialised. After that the code reads the map and
 * never writes to it. `getClasz` turns a name into its class with a direct hash lookup. `getObjId`
 * does the reverse by scanning every entry until it finds the same `Class` object. Most keys equal
 * the class's simple name, but a few do not, so the map is the only source for the name that goes
 * with a class.
 */
package com.bu54.teacher.net.zjson;

import com.bu54.teacher.net.vo.AdImgVO;
import com.bu54.teacher.net.vo.AdVo;
import com.bu54.teacher.net.vo.AddcardPayRequest;
import com.bu54.teacher.net.vo.AgencyVO;
import com.bu54.teacher.net.vo.AlipayOrderRequest;
import com.bu54.teacher.net.vo.Answer;
import com.bu54.teacher.net.vo.AppStartingResponseVO;
import com.bu54.teacher.net.vo.AreaResponse;
import com.bu54.teacher.net.vo.ArticleCommentVO;
import com.bu54.teacher.net.vo.ArticleContent;
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.net.vo.AuthTeacherVO;
import com.bu54.teacher.net.vo.AuthenticationVO;
import com.bu54.teacher.net.vo.BJYLiveRoomRequestVO;
import com.bu54.teacher.net.vo.BaiduPushRelationVO;
import com.bu54.teacher.net.vo.BalancePayRequest;
import com.bu54.teacher.net.vo.Body;
import com.bu54.teacher.net.vo.CallingRequest;
import com.bu54.teacher.net.vo.CardListPayResponse;
import com.bu54.teacher.net.vo.CertTypeVO;
import com.bu54.teacher.net.vo.ChatMessageVO;
import com.bu54.teacher.net.vo.CmsPraiseVO;
import com.bu54.teacher.net.vo.CollectionVO;
import com.bu54.teacher.net.vo.ComboboxDataVO;
import com.bu54.teacher.net.vo.ComplainScheduleVO;
import com.bu54.teacher.net.vo.ComplainTeacherVO;
import com.bu54.teacher.net.vo.ConfigVO;
import com.bu54.teacher.net.vo.CourseCardItemVO;
import com.bu54.teacher.net.vo.CourseCardRegisTrationOrderForTeacherVO;
import com.bu54.teacher.net.vo.CourseCardTempVO;
import com.bu54.teacher.net.vo.CourseCardVO;
import com.bu54.teacher.net.vo.CourseCommentQuery;
import com.bu54.teacher.net.vo.CourseCommentVO;
import com.bu54.teacher.net.vo.CourseScheduleVO;
import com.bu54.teacher.net.vo.CourseStatisticsVO;
import com.bu54.teacher.net.vo.CourseVO;
import com.bu54.teacher.net.vo.DateAndWeekVO;
import com.bu54.teacher.net.vo.DelOrderRequest;
import com.bu54.teacher.net.vo.DetailPayAccountsResponse;
import com.bu54.teacher.net.vo.DetailPayResponse;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.ExceptionalVOList;
import com.bu54.teacher.net.vo.Ext;
import com.bu54.teacher.net.vo.FamousTeacherSVO;
import com.bu54.teacher.net.vo.FamousTeacherTagSVO;
import com.bu54.teacher.net.vo.FocusPublishVO;
import com.bu54.teacher.net.vo.GiftVO;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.vo.GradeVO;
import com.bu54.teacher.net.vo.HomeworkInformationVo;
import com.bu54.teacher.net.vo.InvoicesVO;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.net.vo.KeyDicVO;
import com.bu54.teacher.net.vo.LevelListResponse;
import com.bu54.teacher.net.vo.LiveCoursewareDetailVO;
import com.bu54.teacher.net.vo.LiveCoursewareVO;
import com.bu54.teacher.net.vo.LiveEndResponseVO;
import com.bu54.teacher.net.vo.LiveInfoVO;
import com.bu54.teacher.net.vo.LiveOnlinePlayDetailVO;
import com.bu54.teacher.net.vo.LiveOnlinePlayVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveOnlineVOList;
import com.bu54.teacher.net.vo.LiveOnlineViewHistoryVO;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.net.vo.LiveQueryPicOrppt;
import com.bu54.teacher.net.vo.LiveQuestionPicUrlVo;
import com.bu54.teacher.net.vo.LiveQuestionResponseVo;
import com.bu54.teacher.net.vo.LiveQuestionResultVo;
import com.bu54.teacher.net.vo.LiveQuestionTypeVo;
import com.bu54.teacher.net.vo.LiveQuestionUserVo;
import com.bu54.teacher.net.vo.LiveQuestionpptAndPicVo;
import com.bu54.teacher.net.vo.LiveResultPicOrPPtUrlVo;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.net.vo.LiveStartConsultVO;
import com.bu54.teacher.net.vo.LoginVO;
import com.bu54.teacher.net.vo.MailRequestVO;
import com.bu54.teacher.net.vo.MajorNewVO;
import com.bu54.teacher.net.vo.MajorRequest;
import com.bu54.teacher.net.vo.MakeSureCourseCardVO;
import com.bu54.teacher.net.vo.MdrStatusResponse;
import com.bu54.teacher.net.vo.MusicPlayInfo;
import com.bu54.teacher.net.vo.MusicResponse;
import com.bu54.teacher.net.vo.NewversionsRequest;
import com.bu54.teacher.net.vo.NewversionsResponse;
import com.bu54.teacher.net.vo.NoDisturbHourStatusVO;
import com.bu54.teacher.net.vo.NoPayOrderResponse;
import com.bu54.teacher.net.vo.OfflinePayPayRequest;
import com.bu54.teacher.net.vo.OnlineRecord;
import com.bu54.teacher.net.vo.OnlineVO;
import com.bu54.teacher.net.vo.OrderAmountResponse;
import com.bu54.teacher.net.vo.OrderPushPayRequest;
import com.bu54.teacher.net.vo.OrderPushPayResponse;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.ParamsVO;
import com.bu54.teacher.net.vo.PayOrderInfoRequest;
import com.bu54.teacher.net.vo.PayOrderInfoResponse;
import com.bu54.teacher.net.vo.PayOrderRequest;
import com.bu54.teacher.net.vo.PayOrderResponseParam;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.PayOrderVO;
import com.bu54.teacher.net.vo.Payload;
import com.bu54.teacher.net.vo.PlanItemVO;
import com.bu54.teacher.net.vo.PlanVO;
import com.bu54.teacher.net.vo.PraiseLevelVO;
import com.bu54.teacher.net.vo.PraiseListVO;
import com.bu54.teacher.net.vo.PraisePageVO;
import com.bu54.teacher.net.vo.PraiseVO;
import com.bu54.teacher.net.vo.PriceSpaceVO;
import com.bu54.teacher.net.vo.ProtectionListResponse;
import com.bu54.teacher.net.vo.PushMessageVO;
import com.bu54.teacher.net.vo.QueryUpmpRequest;
import com.bu54.teacher.net.vo.RankVO;
import com.bu54.teacher.net.vo.RankingVO;
import com.bu54.teacher.net.vo.RegisterVO;
import com.bu54.teacher.net.vo.ReqCheckObjVO;
import com.bu54.teacher.net.vo.ResetPhoneNumVO;
import com.bu54.teacher.net.vo.RobTeacherVO;
import com.bu54.teacher.net.vo.SMSVO;
import com.bu54.teacher.net.vo.SearchItemVO;
import com.bu54.teacher.net.vo.SearchMapRequest;
import com.bu54.teacher.net.vo.SearchMapResponse;
import com.bu54.teacher.net.vo.SearchRequest;
import com.bu54.teacher.net.vo.SearchResponse;
import com.bu54.teacher.net.vo.SearchResultVO;
import com.bu54.teacher.net.vo.SearchVO;
import com.bu54.teacher.net.vo.SendSMSMsgVO;
import com.bu54.teacher.net.vo.ServerMsgVO;
import com.bu54.teacher.net.vo.SetpayPwdRequest;
import com.bu54.teacher.net.vo.ShareResponseVO;
import com.bu54.teacher.net.vo.ShareVO;
import com.bu54.teacher.net.vo.SharerRequestVO;
import com.bu54.teacher.net.vo.SharesVO;
import com.bu54.teacher.net.vo.SnRatingParamResponseSVO;
import com.bu54.teacher.net.vo.SnRatingParamVO;
import com.bu54.teacher.net.vo.SnRatingSVO;
import com.bu54.teacher.net.vo.SnRatingVO;
import com.bu54.teacher.net.vo.StudentCardItemVO;
import com.bu54.teacher.net.vo.StudentCourseItemVO;
import com.bu54.teacher.net.vo.StudentLevelVO;
import com.bu54.teacher.net.vo.StudentProfileEditRequest;
import com.bu54.teacher.net.vo.StudentProfileSVO;
import com.bu54.teacher.net.vo.StudentProfileVO;
import com.bu54.teacher.net.vo.StudentRecommendTagVO;
import com.bu54.teacher.net.vo.SubjectTypeVO;
import com.bu54.teacher.net.vo.TContact;
import com.bu54.teacher.net.vo.TContactVO;
import com.bu54.teacher.net.vo.THXChatInfoVO;
import com.bu54.teacher.net.vo.TJCountVO;
import com.bu54.teacher.net.vo.TSale;
import com.bu54.teacher.net.vo.TUserComplainVO;
import com.bu54.teacher.net.vo.TVirtualProductVO;
import com.bu54.teacher.net.vo.TableColValueVO;
import com.bu54.teacher.net.vo.TeachAchieveImgSVO;
import com.bu54.teacher.net.vo.TeachCertificationVO;
import com.bu54.teacher.net.vo.TeachModelListResponse;
import com.bu54.teacher.net.vo.TeacherAdContentRequest;
import com.bu54.teacher.net.vo.TeacherCardRecordVO;
import com.bu54.teacher.net.vo.TeacherCourseDetailVO;
import com.bu54.teacher.net.vo.TeacherCourseVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherDetailVO;
import com.bu54.teacher.net.vo.TeacherFeeRangeVO;
import com.bu54.teacher.net.vo.TeacherInfoVO;
import com.bu54.teacher.net.vo.TeacherLiveInfoVO;
import com.bu54.teacher.net.vo.TeacherPriceVO;
import com.bu54.teacher.net.vo.TeacherProfileEditRequest;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.TeacherProfileVOList;
import com.bu54.teacher.net.vo.TeacherSelfAssessmentRequest;
import com.bu54.teacher.net.vo.TeacherTagVO;
import com.bu54.teacher.net.vo.TeacherVO;
import com.bu54.teacher.net.vo.ThirdServerVO;
import com.bu54.teacher.net.vo.TitleNewVO;
import com.bu54.teacher.net.vo.TitleVO;
import com.bu54.teacher.net.vo.TproposeMobileList;
import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.net.vo.TrsGradeVO;
import com.bu54.teacher.net.vo.TrusteeshipPhoneRequest;
import com.bu54.teacher.net.vo.UnitVO;
import com.bu54.teacher.net.vo.UserAccountInfoResponse;
import com.bu54.teacher.net.vo.UserAccountVO;
import com.bu54.teacher.net.vo.UserCouponListVO;
import com.bu54.teacher.net.vo.UserCouponVO;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.vo.UserInfo;
import com.bu54.teacher.net.vo.UserInfoRequest;
import com.bu54.teacher.net.vo.VerifypayPwdRequest;
import com.bu54.teacher.net.vo.VersionVO;
import com.bu54.teacher.net.vo.VolumeVO;
import com.bu54.teacher.net.vo.WithdrawPayRequest;
import com.bu54.teacher.net.vo.WxOrderPushPayResponse;
import com.bu54.teacher.net.vo.XuedouAccountListVO;
import com.bu54.teacher.net.vo.XuedouAccountVO;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers use the class without creating an instance. The shown code
 * has no constructor or instance state.
 */
public class ZJsonConstants {
	
	/**
	 * The single store behind both lookups, keyed by type name. It is declared with the raw
	 * `Class` type, so any class can be stored and `getClasz` widens the result to `Class<?>`. The
	 * static initializer below is the only code here that writes to it. Class initialisation
	 * finishes before either static method can run, so every caller sees all the entries.
	 */
	private static Map<String, Class> classMap = new HashMap<String, Class>();
	
	static{
		// The name "Unknown" resolves to `Object.class`. Because `getObjId` compares classes
		// exactly, `getObjId(Object.class)` returns "Unknown". A subclass of `Object` never
		// matches this entry just by being a subclass.
		classMap.put("Unknown",Object.class);
		// Only these three JDK types are registered besides `Object`. A lookup for another JDK
		// type such as `Long` or `Double` finds nothing, so `getClasz("Long")` and
		// `getObjId(Long.class)` both return null.
		classMap.put("Integer",Integer.class);
		classMap.put("String",String.class);
		classMap.put("Boolean",Boolean.class);
		classMap.put("DetailRequest",DetailRequest.class);
		classMap.put("DetailPayResponse",DetailPayResponse.class);
		// The key differs from the class name. `getClasz("TeacherDetailResponse")` yields
		// `TeacherDetail.class`, and `getObjId(TeacherDetail.class)` returns
		// "TeacherDetailResponse", not "TeacherDetail". A lookup of "TeacherDetail" returns null.
		classMap.put("TeacherDetailResponse",TeacherDetail.class);
		classMap.put("TeacherProfileEditRequest",TeacherProfileEditRequest.class);
		classMap.put("TeacherAdContentRequest",TeacherAdContentRequest.class);
		classMap.put("TeacherSelfAssessmentRequest",TeacherSelfAssessmentRequest.class);
		classMap.put("StudentProfileEditRequest",StudentProfileEditRequest.class);
		classMap.put("CourseCommentQuery",CourseCommentQuery.class);
		classMap.put("CollectionVO",CollectionVO.class);
		classMap.put("SearchMapRequest",SearchMapRequest.class);
		classMap.put("SearchMapResponse",SearchMapResponse.class);
		classMap.put("SearchResponse",SearchResponse.class);
		classMap.put("SearchRequest",SearchRequest.class);
		classMap.put("UserFollowVO",UserFollowVO.class);
		classMap.put("TeacherProfileVO",TeacherProfileVO.class);
		classMap.put("InvoicesVO",InvoicesVO.class);
		classMap.put("CourseCommentVO",CourseCommentVO.class);
		// The key differs from the class name here too. The registered name for
		// `TeacherCourseVO.class` is "TeacherCourse", so `getClasz("TeacherCourseVO")` returns
		// null. `getObjId(TeacherCourseVO.class)` returns "TeacherCourse".
		classMap.put("TeacherCourse",TeacherCourseVO.class);
		classMap.put("TeacherCourseDetailVO",TeacherCourseDetailVO.class);
		classMap.put("SnRatingVO",SnRatingVO.class);
		classMap.put("PayOrderInfoRequest",PayOrderInfoRequest.class);
		classMap.put("ComplainTeacherVO",ComplainTeacherVO.class);
		classMap.put("ResetPhoneNumVO",ResetPhoneNumVO.class);
		classMap.put("PushMessageVO",PushMessageVO.class);
		classMap.put("UserInfoRequest",UserInfoRequest.class);
		classMap.put("WithdrawPayRequest",WithdrawPayRequest.class);
		classMap.put("AddcardPayRequest",AddcardPayRequest.class);
		classMap.put("BalancePayRequest",BalancePayRequest.class);
		classMap.put("SetpayPwdRequest",SetpayPwdRequest.class);
		classMap.put("VerifypayPwdRequest",VerifypayPwdRequest.class);
		classMap.put("OfflinePayPayRequest",OfflinePayPayRequest.class);
		classMap.put("OrderPushPayRequest",OrderPushPayRequest.class);
		classMap.put("OrderPushPayResponse",OrderPushPayResponse.class);
		classMap.put("AlipayOrderRequest",AlipayOrderRequest.class);
		classMap.put("StudentProfileVO",StudentProfileVO.class);
		classMap.put("BaiduPushRelationVO",BaiduPushRelationVO.class);
		classMap.put("NewversionsRequest",NewversionsRequest.class);
		classMap.put("NewversionsResponse",NewversionsResponse.class);
		classMap.put("ServerMsgVO",ServerMsgVO.class);
		classMap.put("CardListPayResponse",CardListPayResponse.class);
		classMap.put("SnRatingParamVO",SnRatingParamVO.class);
		classMap.put("UserAccountInfoResponse",UserAccountInfoResponse.class);
		classMap.put("SubjectTypeVO",SubjectTypeVO.class);
		classMap.put("TeacherTagVO",TeacherTagVO.class);
		classMap.put("TeacherFeeRangeVO",TeacherFeeRangeVO.class);
		classMap.put("AreaResponse",AreaResponse.class);
		classMap.put("LevelListResponse",LevelListResponse.class);
		classMap.put("GradeVO",GradeVO.class);
		classMap.put("CourseStatisticsVO",CourseStatisticsVO.class);
		classMap.put("PayOrderInfoResponse",PayOrderInfoResponse.class);
		classMap.put("QueryUpmpRequest",QueryUpmpRequest.class);
		classMap.put("TeachCertificationVO",TeachCertificationVO.class);
		classMap.put("NoDisturbHourStatusVO",NoDisturbHourStatusVO.class);
		classMap.put("ProtectionListResponse",ProtectionListResponse.class);
		classMap.put("TeachModelListResponse",TeachModelListResponse.class);
		classMap.put("UserAccountVO",UserAccountVO.class);
		// This puts the key from a few lines above a second time with the same class.
		// `HashMap.put` replaces the value under an existing key, so the map still holds one entry
		// for "NoDisturbHourStatusVO" and neither lookup changes.
		classMap.put("NoDisturbHourStatusVO",NoDisturbHourStatusVO.class);
		classMap.put("CallingRequest",CallingRequest.class);
		classMap.put("NoPayOrderResponse",NoPayOrderResponse.class);
		
		// Entries are grouped by blank lines only for reading. `HashMap` keeps no insertion order,
		// so the grouping has no effect on lookups or on which key `getObjId` meets first.
		classMap.put("TrusteeshipPhoneRequest",TrusteeshipPhoneRequest.class);
		classMap.put("DelOrderRequest",DelOrderRequest.class);
		
		classMap.put("StudentCourseItemVO",StudentCourseItemVO.class);
		classMap.put("MdrStatusResponse",MdrStatusResponse.class);
		classMap.put("PriceSpaceVO",PriceSpaceVO.class);
		classMap.put("RankingVO",RankingVO.class);
		classMap.put("PayOrderResponseVO",PayOrderResponseVO.class);
		classMap.put("PayOrderResponseParam",PayOrderResponseParam.class);
		classMap.put("CourseScheduleVO",CourseScheduleVO.class);
		classMap.put("SnRatingSVO",SnRatingSVO.class);
		classMap.put("StudentProfileSVO",StudentProfileSVO.class);
		classMap.put("SnRatingParamResponseSVO",SnRatingParamResponseSVO.class);
		// Keys are case-sensitive and must match exactly. Here the key is "AdVo" with a lowercase
		// "o", while many neighbouring keys end in "VO". So `getClasz("AdVO")` returns null even
		// though the class is registered.
		classMap.put("AdVo",AdVo.class);
		classMap.put("FamousTeacherTagSVO",FamousTeacherTagSVO.class);
		classMap.put("TeachAchieveImgSVO",TeachAchieveImgSVO.class);
		classMap.put("HomeworkInformationVo",HomeworkInformationVo.class);
		classMap.put("FamousTeacherSVO",FamousTeacherSVO.class);
		classMap.put("RobTeacherVO",RobTeacherVO.class);
		classMap.put("AdImgVO",AdImgVO.class);
		classMap.put("DateAndWeekVO",DateAndWeekVO.class);
		classMap.put("OrderAmountResponse",OrderAmountResponse.class);
		classMap.put("ComplainScheduleVO",ComplainScheduleVO.class);
		classMap.put("PayOrderVO",PayOrderVO.class);
		
		classMap.put("DetailPayAccountsResponse",DetailPayAccountsResponse.class);
		classMap.put("CourseCardTempVO",CourseCardTempVO.class);
		classMap.put("CourseCardVO",CourseCardVO.class);
		classMap.put("PayOrderRequest",PayOrderRequest.class);
		classMap.put("TeacherCardRecordVO",TeacherCardRecordVO.class);
		classMap.put("StudentCardItemVO",StudentCardItemVO.class);
		classMap.put("CourseCardItemVO",CourseCardItemVO.class);
		classMap.put("MakeSureCourseCardVO",MakeSureCourseCardVO.class);
		classMap.put("UserCouponVO",UserCouponVO.class);
		classMap.put("PageVO",PageVO.class);
		classMap.put("UserCouponListVO",UserCouponListVO.class);
		classMap.put("WxOrderPushPayResponse",WxOrderPushPayResponse.class);
		classMap.put("TeacherPriceVO",TeacherPriceVO.class);
		classMap.put("TableColValueVO",TableColValueVO.class);
		classMap.put("TJCountVO",TJCountVO.class);
		classMap.put("ConfigVO",ConfigVO.class);
		classMap.put("SharerRequestVO",SharerRequestVO.class);
		classMap.put("ShareResponseVO",ShareResponseVO.class);
		classMap.put("StudentRecommendTagVO",StudentRecommendTagVO.class);
		// Short and one-letter-prefixed names are stored exactly as the class is named. The map
		// adds no prefix and changes no case, so the key for `TSale.class` is the literal string
		// "TSale".
		classMap.put("TSale",TSale.class);
		classMap.put("ShareVO",ShareVO.class);
		classMap.put("CourseCardRegisTrationOrderForTeacherVO",CourseCardRegisTrationOrderForTeacherVO.class);
		classMap.put("SharesVO",SharesVO.class);
		classMap.put("TUserComplainVO",TUserComplainVO.class);

		// From here on the keys again follow the class names one for one. For these types,
		// `getObjId(X.class)` gives back the same text as `X.class.getSimpleName()`.
		classMap.put("ReqCheckObjVO",ReqCheckObjVO.class);
		classMap.put("RegisterVO",RegisterVO.class);
		classMap.put("SMSVO",SMSVO.class);
		classMap.put("LoginVO",LoginVO.class);
		classMap.put("TeacherInfoVO",TeacherInfoVO.class);
		classMap.put("TContactVO",TContactVO.class);
		classMap.put("THXChatInfoVO",THXChatInfoVO.class);
		classMap.put("TContact",TContact.class);
		classMap.put("PlanVO",PlanVO.class);
		classMap.put("PlanItemVO",PlanItemVO.class);
		classMap.put("CourseVO",CourseVO.class);
		classMap.put("TrsGradeVO",TrsGradeVO.class);
		classMap.put("VersionVO",VersionVO.class);
		classMap.put("VolumeVO",VolumeVO.class);
		classMap.put("UnitVO",UnitVO.class);


		classMap.put("SendSMSMsgVO",SendSMSMsgVO.class);
		classMap.put("StudentLevelVO",StudentLevelVO.class);
		classMap.put("MailRequestVO",MailRequestVO.class);
		classMap.put("ArticleCommentVO",ArticleCommentVO.class);
		classMap.put("ArticleContent",ArticleContent.class);
		classMap.put("ArticleVO",ArticleVO.class);
		classMap.put("GoodVO",GoodVO.class);
		classMap.put("TeacherVO",TeacherVO.class);
		// "LiveOnlineVO" and "LiveOnlineVOList" further down are separate keys for separate
		// classes. The lookups match whole strings, never prefixes, so neither key can resolve to
		// the other's class.
		classMap.put("LiveOnlineVO",LiveOnlineVO.class);
		classMap.put("SearchResultVO",SearchResultVO.class);
		classMap.put("ThirdServerVO",ThirdServerVO.class);
		classMap.put("AgencyVO",AgencyVO.class);
		classMap.put("MajorNewVO",MajorNewVO.class);
		classMap.put("TitleVO",TitleVO.class);
		classMap.put("TitleNewVO",TitleNewVO.class);
		classMap.put("RankVO",RankVO.class);
		classMap.put("AuthenticationVO",AuthenticationVO.class);
		classMap.put("Body",Body.class);
		classMap.put("ChatMessageVO",ChatMessageVO.class);
		classMap.put("Ext",Ext.class);
		classMap.put("Payload",Payload.class);
		classMap.put("OnlineRecord",OnlineRecord.class);
		classMap.put("Answer",Answer.class);
		classMap.put("ParamsVO",ParamsVO.class);
		classMap.put("UserInfo",UserInfo.class);
		classMap.put("OnlineVO",OnlineVO.class);
		classMap.put("ExceptionalVOList",ExceptionalVOList.class);
		classMap.put("TproposeMobileList",TproposeMobileList.class);
		classMap.put("KeyDicVO",KeyDicVO.class);
		classMap.put("SearchVO",SearchVO.class);
		classMap.put("PraiseVO",PraiseVO.class);
		classMap.put("PraiseListVO",PraiseListVO.class);
		classMap.put("TproposeMobileVO",TproposeMobileVO.class);
		classMap.put("CertTypeVO",CertTypeVO.class);
		classMap.put("MajorRequest",MajorRequest.class);
		classMap.put("ItemVO",ItemVO.class);
		classMap.put("TeacherDetailVO",TeacherDetailVO.class);
		classMap.put("AuthTeacherVO",AuthTeacherVO.class);
		// Each put uses a key not used before, apart from the repeated one noted above. If a new
		// entry reused an existing key, it would silently replace the earlier class, and the
		// reverse lookup for that earlier class would then return null.
		classMap.put("XuedouAccountListVO",XuedouAccountListVO.class);
		classMap.put("XuedouAccountVO",XuedouAccountVO.class);
		classMap.put("TeacherProfileVOList",TeacherProfileVOList.class);
		classMap.put("MusicResponse",MusicResponse.class);
		classMap.put("MusicPlayInfo",MusicPlayInfo.class);
		classMap.put("ComboboxDataVO",ComboboxDataVO.class);
		classMap.put("SearchItemVO",SearchItemVO.class);
		classMap.put("LiveStartConsultVO",LiveStartConsultVO.class);
		classMap.put("LiveShareVO",LiveShareVO.class);
		classMap.put("LiveOnlinePlayDetailVO",LiveOnlinePlayDetailVO.class);
		classMap.put("LiveOnlinePlayVO",LiveOnlinePlayVO.class);
		classMap.put("LiveInfoVO",LiveInfoVO.class);
		classMap.put("LiveEndResponseVO",LiveEndResponseVO.class);
		classMap.put("LiveOnlineVOList",LiveOnlineVOList.class);
		classMap.put("FocusPublishVO",FocusPublishVO.class);
		classMap.put("LivePresentVO",LivePresentVO.class);
		classMap.put("GiftVO",GiftVO.class);
		classMap.put("TVirtualProductVO",TVirtualProductVO.class);
		classMap.put("PraisePageVO",PraisePageVO.class);
		classMap.put("PraiseLevelVO",PraiseLevelVO.class);
		classMap.put("CmsPraiseVO",CmsPraiseVO.class);
		classMap.put("TeacherLiveInfoVO",TeacherLiveInfoVO.class);
		classMap.put("LiveOnlineViewHistoryVO",LiveOnlineViewHistoryVO.class);
		classMap.put("LiveQuestionTypeVo",LiveQuestionTypeVo.class);
		classMap.put("LiveQuestionResultVo",LiveQuestionResultVo.class);
		classMap.put("LiveQuestionResponseVo",LiveQuestionResponseVo.class);
		classMap.put("LiveQuestionUserVo",LiveQuestionUserVo.class);
		classMap.put("LiveCoursewareDetailVO",LiveCoursewareDetailVO.class);
		classMap.put("LiveCoursewareVO",LiveCoursewareVO.class);
		classMap.put("LiveQueryPicOrppt",LiveQueryPicOrppt.class);
		classMap.put("LiveQuestionPicUrlVo",LiveQuestionPicUrlVo.class);
		classMap.put("LiveQuestionpptAndPicVo",LiveQuestionpptAndPicVo.class);
		classMap.put("LiveResultPicOrPPtUrlVo",LiveResultPicOrPPtUrlVo.class);
		classMap.put("AppStartingResponseVO",AppStartingResponseVO.class);
		// To register a new type, add its import and one put in this block. The class must be
		// registered here before `getClasz` can resolve its name or `getObjId` can return one for
		// it. Nothing else in the shown code adds entries later.
		classMap.put("BJYLiveRoomRequestVO",BJYLiveRoomRequestVO.class);

	}

	/**
	 * Resolves a type name to its class with one `HashMap.get`. A name that was never registered,
	 * or a null name, gives null, because `HashMap` allows a null key and none is stored here.
	 * Callers must handle that null result themselves. For example, `getClasz("LoginVO")` returns
	 * `LoginVO.class`, while `getClasz("loginvo")` returns null because the match is
	 * case-sensitive.
	 */
	public static Class<?> getClasz(String name){
		return classMap.get(name);
	}

	/**
	 * Reverse lookup from a class to its registered name. It has no index of its own, so each call
	 * costs a scan over the whole map. With the roughly two hundred entries above, a miss checks
	 * every one before giving up.
	 */
	public static String getObjId(Class clz){
		// It walks the key set and calls `get` for each key, which is a second hash lookup per
		// entry. The loop stops at the first key whose value matches. `HashMap` iteration order is
		// unspecified, so this returns a fixed key only while each class sits under a single key.
		for(String key:classMap.keySet()){
			// Reference equality is enough because a loaded class has one `Class` object within
			// its class loader. It also means only the exact class matches. A subclass of a
			// registered type, or a class loaded by another loader, finds no entry and falls
			// through to null.
			if(classMap.get(key)==clz){
				return key;
			}
		}
		// Reached when no entry holds `clz`: an unregistered class, a subclass, or a null
		// argument, since every stored value is non-null. For example, `getObjId(HashMap.class)`
		// ends here and returns null.
		return null;

	}

}
