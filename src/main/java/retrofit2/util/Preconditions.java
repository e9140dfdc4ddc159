package retrofit2.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers of choice questions travel as option letters in one string: "AC", or "A,C". These
 * helpers turn such a string into option indexes (A is 0), put its letters in order, and grade an
 * answer.
 */
public final class Preconditions {

    private Preconditions() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    /**
     * "A,C" or "CA" gives [0, 2]; null or empty gives an empty list.
     */
    public static List<Integer> stringConvertToList(String answer) {
        List<Integer> list = new ArrayList<>();
        if (answer == null) {
            return list;
        }
        for (char c : answer.toUpperCase().toCharArray()) {
            if (c >= 'A' && c <= 'Z' && !list.contains(c - 'A')) {
                list.add(c - 'A');
            }
        }
        Collections.sort(list);
        return list;
    }

    /**
     * The letters in order, without separators: "CA" and "C,A" give "AC". Null stays null.
     */
    public static String sort(String answer) {
        if (answer == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int index : stringConvertToList(answer)) {
            builder.append((char) ('A' + index));
        }
        return builder.toString();
    }

    /**
     * 1 when the user's answer has the same letters as the right one (in any order), else 0.
     */
    public static int calcAnswerResult(String answer, String userAnswer) {
        String right = sort(answer);
        return right != null && !right.isEmpty() && right.equals(sort(userAnswer)) ? 1 : 0;
    }
}
