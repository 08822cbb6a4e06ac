// Stand-in for the Answers level-end event.
package com.crashlytics.android.answers;

/**
 * Each put stores its value in a public field.
 */
public class LevelEndEvent extends AnswersEvent<LevelEndEvent> {
    public String levelName;
    public Boolean success;
    public Number score;

    public LevelEndEvent putLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }

    public LevelEndEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public LevelEndEvent putScore(Number score) {
        this.score = score;
        return this;
    }
}
