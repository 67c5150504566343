/*
 * Assigns each operator an integer code, grouped by hundreds per category, and pairs every code
 * with a URI fragment and an OperatorClass in OPERATOR_LIST. A lookup finds a code's OperatorRef
 * by scanning that list. isOneOf then tests whether an Operator's URI contains the fragment of any
 * given code, and eq is the single-code form of the same test. The list is built once when the
 * file's class loads, and every lookup reads that same list.
 */
package com.selvario.client.android.app.common.model.constants

import es.bellalia.citius.hmb.model.Operator

/**
 * Code names of the different operators used in the app.
 */
val OPER_QUEST_QUESTIONNAIRE=101
val OPER_QUEST_SURVEY=102
val OPER_QUEST_QUESTIMAGE=103
val OPER_QUEST_QUESTVIDEO=104
val OPER_QUEST_QUESTAUDIO=105
val OPER_QUEST_ASSIGNPUNCT=106
val OPER_QUEST_SENDOPINION=107
val OPER_QUEST_TYPEINFO=108
val OPER_QUEST_ORDERTERMS=109
val OPER_QUEST_TERMSDEFS=110

val OPER_IMAGE_SENDIMAGE=301
val OPER_IMAGE_IDTERMS=302
val OPER_IMAGE_RELIMGTERMS=303
val OPER_IMAGE_SELIMG=304
val OPER_IMAGE_SELIMGS=305
val OPER_IMAGE_SELORDER=306
val OPER_IMAGE_SELAREAS=307
val OPER_IMAGE_SELORDERAREAS=308
val OPER_IMAGE_VIEWIMAGES=309

val OPER_AUDIO_SENDAUDIO=501
val OPER_AUDIO_LISTENAUDIO=502
val OPER_AUDIO_LISTENANSWER=503

val OPER_MOBILE_CHECKIN=401
val OPER_MOBILE_TAKEPHOTO=402
val OPER_MOBILE_TAKESELFIE=403
val OPER_MOBILE_TAKEGEOPHOTO=404
val OPER_MOBILE_SCANQR=405

val OPER_SOCIAL_TWITTER_POST=601
val OPER_SOCIAL_FACEBOOK_SHARELINK=602
val OPER_SOCIAL_FIREBASE_INVITE=603

/**
 * Info codes take the 200s, between the questionnaire 100s and the image 300s, although they are
 * declared last.
 */
val OPER_INFO_TEXT=201
val OPER_INFO_WEB=202
val OPER_INFO_VIDEO=203
val OPER_INFO_EXTENDED=204

/**
 * Each declared code appears here exactly once, so a lookup by id has one answer. Fragments are
 * not unique: SelectImageArea_Operator, TakeGeoPicture_Operator and SelvarioAudioQuestion_Operator
 * each serve two codes, so a URI that matches one of those codes also matches its partner.
 */
val OPERATOR_LIST = listOf(
        OperatorRef(OPER_QUEST_QUESTIONNAIRE, "Questionnaire_Operator", OperatorClass.QUEST),
        OperatorRef(OPER_QUEST_SURVEY, "Survey_Operator", OperatorClass.QUEST),
        OperatorRef(OPER_QUEST_QUESTIMAGE, "SelvarioQuestionnaireImage_Operator", OperatorClass.QUEST),
        OperatorRef(OPER_QUEST_QUESTVIDEO, "SelvarioQuestionnaireVideo_Operator", OperatorClass.QUEST),
        OperatorRef(OPER_QUEST_QUESTAUDIO, "SelvarioAudioQuestion_Operator", OperatorClass.QUEST),
        OperatorRef(OPER_QUEST_SENDOPINION, "SendOpinion_Operator", OperatorClass.QUEST),
        OperatorRef(OPER_QUEST_ASSIGNPUNCT, "AssignPunctuation_Operator", OperatorClass.QUEST),
        OperatorRef(OPER_QUEST_TYPEINFO, "SelvarioIntroducePropertyValue_Operator", OperatorClass.QUEST),
        OperatorRef(OPER_QUEST_ORDERTERMS, "SelvarioSortTerms_Operator", OperatorClass.QUEST),
        OperatorRef(OPER_QUEST_TERMSDEFS, "SelvarioTermsAndDefinitions", OperatorClass.QUEST),
        OperatorRef(OPER_IMAGE_SENDIMAGE, "SendImage_Operator", OperatorClass.IMAGE),
        OperatorRef(OPER_IMAGE_SELAREAS, "SelectImageArea_Operator", OperatorClass.IMAGE),
        OperatorRef(OPER_IMAGE_IDTERMS, "SelvarioTermsInImage_Operator", OperatorClass.IMAGE),
        OperatorRef(OPER_IMAGE_RELIMGTERMS, "SelvarioTermsAndImages_Operator", OperatorClass.IMAGE),
        OperatorRef(OPER_IMAGE_SELIMG, "SelvarioSelectImage_Operator", OperatorClass.IMAGE),
        OperatorRef(OPER_IMAGE_SELIMGS, "SelvarioSelectImageMultiple_Operator", OperatorClass.IMAGE),
        OperatorRef(OPER_IMAGE_SELORDER, "SelvarioSelectImageOrder_Operator", OperatorClass.IMAGE),
        OperatorRef(OPER_IMAGE_SELORDERAREAS, "SelectImageArea_Operator", OperatorClass.IMAGE),
        OperatorRef(OPER_IMAGE_VIEWIMAGES, "SelvarioDisplayImages_Operator", OperatorClass.IMAGE),
        OperatorRef(OPER_MOBILE_TAKEGEOPHOTO, "TakeGeoPicture_Operator", OperatorClass.MOBILE),
        OperatorRef(OPER_MOBILE_TAKESELFIE, "SendSelfie_Operator", OperatorClass.MOBILE),
        OperatorRef(OPER_MOBILE_CHECKIN, "SelvarioGeoCheckIn_Operator", OperatorClass.MOBILE),
        OperatorRef(OPER_MOBILE_TAKEPHOTO, "TakeGeoPicture_Operator", OperatorClass.MOBILE),
        OperatorRef(OPER_MOBILE_SCANQR, "SelvarioScanQRCode_Operator", OperatorClass.MOBILE),
        OperatorRef(OPER_AUDIO_SENDAUDIO, "SelvarioSendAudio_Operator", OperatorClass.AUDIO),
        OperatorRef(OPER_AUDIO_LISTENAUDIO, "SelvarioListenAudio_Operator", OperatorClass.AUDIO),
        OperatorRef(OPER_AUDIO_LISTENANSWER, "SelvarioAudioQuestion_Operator", OperatorClass.AUDIO),
        OperatorRef(OPER_INFO_TEXT, "SelvarioInformative_Operator", OperatorClass.INFO),
        OperatorRef(OPER_INFO_WEB, "SelvarioGoToWeb_Operator", OperatorClass.INFO),
        OperatorRef(OPER_INFO_VIDEO, "SelvarioWatchAVideo_Operator", OperatorClass.INFO),
        OperatorRef(OPER_INFO_EXTENDED, "SelvarioInformativeHTML_Operator", OperatorClass.INFO),
        OperatorRef(OPER_SOCIAL_TWITTER_POST, "SelvarioTwitterPublication_Operator", OperatorClass.SOCIAL),
        OperatorRef(OPER_SOCIAL_FACEBOOK_SHARELINK, "SelvarioFacebookPublication_Operator", OperatorClass.SOCIAL),
        OperatorRef(OPER_SOCIAL_FIREBASE_INVITE, "SelvarioInviteFriends_Operator", OperatorClass.SOCIAL)
)

/**
 * Returns the entry with this id, or null for a code that is not in the list, such as 999.
 */
fun getOperatorById(operId: Int): OperatorRef? = OPERATOR_LIST.find { it.id == operId }

/**
 * Same as isOneOf with a single code: eq(op, OPER_INFO_WEB) is true when the operator's URI
 * contains SelvarioGoToWeb_Operator.
 */
fun eq(operator: Operator, id: Int) = isOneOf(operator, id)

fun isOneOf(operator: Operator, vararg ids: Int): Boolean {
    // mapNotNull drops unknown codes, so isOneOf(op, 999) resolves to an empty list and any
    // returns false.
    val subURIs = ids.toList().mapNotNull { getOperatorById(it) }
    // Matching is by substring, so the fragment may sit anywhere in the URI, and the check stops
    // at the first fragment found.
    return subURIs.any { operator.getURI().contains(it.subURI) }
}
