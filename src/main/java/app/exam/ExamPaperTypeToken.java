/*
 * Captures the generic type List<ExamPaperItemRel> so that Gson can deserialize decrypted exam
 * paper JSON into that list rather than into untyped maps.
 */
package app.exam;

import com.google.gson.reflect.TypeToken;
import com.galmetra.android.defaults.activity.app.mapper.ExamPaperItemRel;

import java.util.List;

class ExamPaperTypeToken extends TypeToken<List<ExamPaperItemRel>> {
    final ExamPaperStringSubscriber owner;

    ExamPaperTypeToken(ExamPaperStringSubscriber owner){
        super();
        this.owner = owner;
    }
}
