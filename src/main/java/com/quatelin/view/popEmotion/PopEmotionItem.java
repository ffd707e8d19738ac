/*
 * Pairs a generic emotion value with its EmotionType tag.
 */
package com.quatelin.view.popEmotion;

public class PopEmotionItem<T> {

    public enum EmotionType {
        MagicIcon,
        Emotion,
    }

    public EmotionType type;
    public T emotion;
}
