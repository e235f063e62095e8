/*
 * Holds one answer row's id, text and integer value; equals, hashCode and toString depend only on
 * answerId, so two Answers with the same id are equal whatever their text or value.
 */
package app.data.model;

public final class Answer {

    public int value;

    public final int answerId;

    public String text;

    public Answer(int answerId) {
        this.answerId = answerId;
        text = "";
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Answer) {
                Answer other = (Answer) o;
                if (answerId == other.answerId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return answerId;
    }

    @Override
    public String toString() {
        return "Answer(id=" + answerId + ")";
    }
}
