/*
 * Feeds server JSON through the app's ServiceTypeConverter, using the exact generic types that its
 * Retrofit client interfaces declare, and checks the model objects that come out. In the other
 * direction, it serializes lists of answers with the body type of setLocalCasePropertyValue and
 * checks their "@class" tags. The helpers method, read and sent look up interface methods by name
 * through reflection. As a result, the type handed to the converter is the one declared on the
 * client interface rather than one written into the test.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selvario.imagamesrestclients.auxmodel.PointRankingItem;
import com.selvario.imagamesrestclients.restclients.client.v3.SelvarioClientAPIv3Client;

import es.bellalia.citius.hmb.model.BooleanType;
import es.bellalia.citius.hmb.model.Metadata;
import es.bellalia.citius.hmb.model.Option;
import es.bellalia.citius.hmb.model.QuestionnaireAnswer;
import es.bellalia.citius.hmb.model.SingleAnswerQuestionAnswer;
import es.bellalia.citius.hmb.model.Sort;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;
import es.bellalia.citius.hmb.model.UserChoice;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;
import es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2.DBClientAPIv2Client;
import es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.client.v4.WFExecutionClientAPIv4Client;
import es.bellalia.citius.hmb.simplerestclients.serialization.ServiceTypeConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

/**
 * The server's JSON, in the shapes the app's REST interfaces declare, read through the app's
 * converter into the model; and the answers the app sends, written with their class tags.
 */
public class ModelJsonTest {
    /**
     * A single converter instance serves every read and write in a test.
     */
    private final ServiceTypeConverter converter = new ServiceTypeConverter();

    /**
     * Returns the first public method with that name; getMethods has no fixed order, so for an
     * overloaded name the pick is arbitrary, and a missing name makes get() throw
     * NoSuchElementException.
     */
    private static Method method(Class<?> api, String name) {
        return Arrays.stream(api.getMethods()).filter(m -> m.getName().equals(name)).findFirst().get();
    }

    /**
     * The declared return type is a call type such as Call<PaginatedResult<...>>; its first type
     * argument is the body type passed to responseBodyConverter, with no annotations and no
     * Retrofit instance.
     */
    private Object read(Class<?> api, String name, String json) throws Exception {
        ParameterizedType call = (ParameterizedType) method(api, name).getGenericReturnType();
        return converter.responseBodyConverter(call.getActualTypeArguments()[0], new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json;charset=utf-8"), json));
    }

    /**
     * Parameter index 4 of setLocalCasePropertyValue is the request-body type, so converting
     * through it yields the JSON the app would send for a property value.
     */
    @SuppressWarnings("unchecked")
    private JsonNode sent(List<Sort> value) throws Exception {
        Method set = method(WFExecutionClientAPIv4Client.class, "setLocalCasePropertyValue");
        RequestBody body = ((retrofit2.Converter<List<Sort>, RequestBody>) converter.requestBodyConverter(
                set.getGenericParameterTypes()[4], new Annotation[0], new Annotation[0], null)).convert(value);
        // The body is written into an okio Buffer and read back as UTF-8 text, then parsed into a
        // tree so single fields can be checked.
        Buffer out = new Buffer();
        body.writeTo(out);
        return new ObjectMapper().readTree(out.readUtf8());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gamesTasksAndRankingReadIntoTheModel() throws Exception {
        // One page holding one running game that is not yet accepted, with one Galician
        // translation and one metadata entry whose value is a document URL.
        PaginatedResult<SegmentationEntryWithWF> games = (PaginatedResult<SegmentationEntryWithWF>) read(DBClientAPIv2Client.class, "getWorkflows", """
                {"success":true,"content":{"numberOfPages":1,"result":[{"executionId":"ex1","status":"running","accepted":false,
                  "workflow":{"uri":"g1","translation":[{"languageCode":"gl","name":"Xogo","description":"Un xogo","imageUrl":"g1.png"}],
                    "metadata":[{"@class":"es.bellalia.citius.hmb.model.Metadata","uri":"m1","wfontology_Name":"pub_doc_url","metadataValue":"https://example.org/d.pdf"}]}}]}}""");
        SegmentationEntryWithWF game = games.result.get(0);
        assertEquals(1, games.numberOfPages);
        assertFalse(game.accepted);
        assertEquals("Xogo", game.workflow.translation.get(0).name);
        Metadata doc = game.workflow.metadata.get(0);
        assertEquals("https://example.org/d.pdf", doc.getMetadataValue());

        // The first task is tagged Task and holds an operator, a translation and one named
        // parameter with a string value; the second is tagged UserChoice, so the list must come
        // back holding that subclass.
        PaginatedResult<CaseTaskListWithDescriptor> cases = (PaginatedResult<CaseTaskListWithDescriptor>) read(DBClientAPIv2Client.class, "getTaskList", """
                {"success":true,"content":{"numberOfPages":1,"result":[{"executionId":"ex1","caseId":"u1","workflow":{"uri":"g1"},"taskList":[
                  {"@class":"es.bellalia.citius.hmb.model.Task","uri":"t1",
                   "operator":{"@class":"es.bellalia.citius.hmb.model.Operator","uri":"http://x/ops#SelvarioInformative_Operator"},
                   "translation":[{"@class":"es.bellalia.citius.hmb.model.TaskTranslation","uri":"t1gl","languageCode":"gl","name":"Ler"}],
                   "parameterValue":[{"@class":"es.bellalia.citius.hmb.model.ParameterValue","uri":"pv1",
                     "namedParameter":{"@class":"es.bellalia.citius.hmb.model.Parameter","uri":"p1","wfontology_Name":"information"},
                     "namedParameterValue":{"@class":"es.bellalia.citius.hmb.model.StringType","uri":"s1","stringValue":"Texto"}}]},
                  {"@class":"es.bellalia.citius.hmb.model.UserChoice","uri":"t2","numberOfPaths":2}]}]}}""");
        List<Task> tasks = cases.result.get(0).getTaskList();
        assertEquals("http://x/ops#SelvarioInformative_Operator", tasks.get(0).getOperator().getURI());
        assertEquals("Ler", tasks.get(0).getTranslation().get(0).getName());
        assertEquals("information", tasks.get(0).getParameterValue().get(0).getNamedParameter().getWfontology_Name());
        // The parameter value is read through a general type; the cast to StringType holds only
        // because its "@class" tag selected that subclass.
        assertEquals("Texto", ((StringType) tasks.get(0).getParameterValue().get(0).getNamedParameterValue()).getStringValue());
        assertTrue(tasks.get(1) instanceof UserChoice);

        // The ranking comes from a different client interface and is a bare JSON array, not
        // wrapped in success and content like the two reads above.
        List<PointRankingItem> ranking = (List<PointRankingItem>) read(SelvarioClientAPIv3Client.class, "getPointRanking",
                "[{\"user\":\"u1\",\"position\":1,\"completeName\":\"Xan\",\"points\":120}]");
        assertEquals("Xan", ranking.get(0).getCompleteName());
        assertEquals(120, ranking.get(0).getPoints());
    }

    @Test
    public void answersAreSentWithTheirClassTags() throws Exception {
        // A read confirmation is a BooleanType set to true; it must be written as an object whose
        // "@class" is the full Java class name and whose booleanValue is true.
        BooleanType read = new BooleanType();
        read.setBooleanValue(true);
        JsonNode ok = sent(Collections.singletonList(read)).get(0);
        assertEquals(BooleanType.class.getName(), ok.get("@class").asText());
        assertTrue(ok.get("booleanValue").asBoolean());

        // The nested case: the questionnaire answer and each answer in its questionAnswer list
        // carry their own tag, and the chosen option is written as an object holding only its uri,
        // "o2".
        SingleAnswerQuestionAnswer choice = new SingleAnswerQuestionAnswer();
        choice.setSelectedOption(new Option("o2"));
        QuestionnaireAnswer answers = new QuestionnaireAnswer();
        answers.setQuestionnaireReferenceId("q1");
        answers.setQuestionAnswer(Collections.singletonList(choice));
        JsonNode quest = sent(Collections.singletonList(answers)).get(0);
        assertEquals(QuestionnaireAnswer.class.getName(), quest.get("@class").asText());
        JsonNode first = quest.get("questionAnswer").get(0);
        assertEquals(SingleAnswerQuestionAnswer.class.getName(), first.get("@class").asText());
        assertEquals("o2", first.get("selectedOption").get("uri").asText());
    }
}
