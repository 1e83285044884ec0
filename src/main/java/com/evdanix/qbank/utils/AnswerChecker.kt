/*
 * Compares two answer lists by concatenating each in order and testing the joined strings for
 * equality.
 */
package com.evdanix.qbank.utils

/**
 *  判断答案是否相同
 */
object AnswerChecker {
    fun sameAnswers(answers: List<String>, useranswers: List<String>): Boolean {
        val myAnswer = StringBuilder()
        for (answer in answers) {
            myAnswer.append(answer)
        }

        val useranswer = StringBuilder()
        for (userAnswer in useranswers) {
            useranswer.append(userAnswer)
        }
        // So ["A","B"] fails against ["B","A"].
        return myAnswer.toString() == useranswer.toString()
    }
}
