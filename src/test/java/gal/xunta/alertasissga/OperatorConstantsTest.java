/*
 * Checks the ConstantsKt operator helpers, eq against one id and isOneOf against several, on
 * operators whose URI is a bare name with no namespace prefix.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvario.client.android.app.common.model.constants.ConstantsKt;

import es.bellalia.citius.hmb.model.Operator;

import org.junit.Test;

/**
 * Which operator ids an operator URI from the server matches.
 */
public class OperatorConstantsTest {
    /**
     * Builds an Operator that carries only a URI, which is all these helpers are given here.
     */
    private static Operator operator(String uri) {
        Operator operator = new Operator();
        operator.setURI(uri);
        return operator;
    }

    @Test
    public void listenAndAnswerMatchesTheAudioQuestionAndNotTheGeoPicture() {
        assertTrue(ConstantsKt.eq(operator("SelvarioAudioQuestion_Operator"), ConstantsKt.getOPER_AUDIO_LISTENANSWER()));
        assertFalse(ConstantsKt.isOneOf(operator("TakeGeoPicture_Operator"), ConstantsKt.getOPER_AUDIO_LISTENANSWER(),
                ConstantsKt.getOPER_AUDIO_SENDAUDIO(), ConstantsKt.getOPER_AUDIO_LISTENAUDIO()));
    }
}
