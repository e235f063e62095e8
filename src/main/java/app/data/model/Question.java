/*
 * Mutable holder for a question's id, sora and aya numbers and several text fields, with every
 * string starting empty and spannedText as an empty SpannedString. Setters assign fields directly
 * without checks, so null can be stored. equals and hashCode use questionId alone, so copies with
 * different text but the same id compare equal.
 */
package app.data.model;

import android.text.SpannedString;

public final class Question {

    public int soraNum;

    public int questionId;

    public int ayaNum;

    public String title;

    public String questionText;

    public String summary;

    public String hint;

    public String explanation;

    public String reference;

    public SpannedString spannedText;

    /**
     * soraNum and ayaNum are not set here and stay 0 until assigned.
     */
    public Question(int questionId) {
        this.questionId = questionId;
        title = "";
        questionText = "";
        summary = "";
        hint = "";
        explanation = "";
        reference = "";
        spannedText = new SpannedString("");
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public final void setReference(String reference) {
        this.reference = reference;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    public final void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    // the value is accepted but not kept
    public final void setGhareebEmlae(String ghareebEmlae) {
    }

    /**
     * Uses id 0, so every Question built this way equals every other until questionId is assigned.
     */
    public Question() {
        this(0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Question) {
                Question other = (Question) o;
                if (questionId == other.questionId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // questionId is mutable, so changing it while the Question sits in a HashSet or HashMap
        // key leaves it stored under the old hash and no longer found.
        return questionId;
    }

    @Override
    public String toString() {
        return "Question(id=" + questionId + ")";
    }
}
