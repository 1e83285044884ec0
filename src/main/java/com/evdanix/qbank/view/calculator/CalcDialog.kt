/*
 * Builds the view in code, a display above a four-column key grid, and sends each key to press,
 * which keeps the input as one string; only "=" parses it, through evaluate.
 */
package com.evdanix.qbank.view.calculator

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.math.BigDecimal
import java.math.MathContext

/**
 * The calculator offered on the answer screen: digits, + − × ÷, C and =. "=" works out the
 * expression, × and ÷ before + and −; a division by zero shows "Error".
 */
class CalcDialog : DialogFragment() {

    class CalcSettings {
        var enabled = true
    }

    val settings = CalcSettings()
    private var expression = ""
    private lateinit var display: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        display = TextView(context)
        display.gravity = Gravity.END
        display.textSize = 28f
        root.addView(display)
        val keys = GridLayout(context)
        keys.columnCount = 4
        // Seventeen keys in four columns put "=" alone on a fifth row.
        for (key in listOf("7", "8", "9", "÷", "4", "5", "6", "×", "1", "2", "3", "−", "C", "0", ".", "+", "=")) {
            val button = Button(context)
            button.text = key
            // Read only here, so changing settings.enabled later leaves existing keys as they are.
            button.isEnabled = settings.enabled
            button.setOnClickListener { press(key) }
            keys.addView(button)
        }
        root.addView(keys)
        return root
    }

    fun press(key: String) {
        expression = when (key) {
            "C" -> ""
            "=" -> evaluate(expression)
            else -> expression + key
        }
        display.text = expression
    }

    companion object {
        /** Works out an expression of numbers and + − × ÷. */
        fun evaluate(expression: String): String {
            return try {
                // The minus key is "−", not "-", so "-?" only matches a leading hyphen, such as a
                // reused negative result "-3".
                val tokens = Regex("-?[0-9.]+|[+−×÷]").findAll(expression).map { it.value }.toList()
                val terms = ArrayList<BigDecimal>()
                val signs = ArrayList<String>()
                var current = BigDecimal(tokens[0])
                var i = 1
                while (i < tokens.size) {
                    val op = tokens[i]
                    // Input ending on an operator reads past the list here, as empty input does at
                    // tokens[0]; both end as "Error".
                    val number = BigDecimal(tokens[i + 1])
                    // × and ÷ fold into the current term while + and − close it: 2+3×4 gives terms
                    // [2, 12], signs [+], and so 14.
                    when (op) {
                        "×" -> current = current.multiply(number)
                        "÷" -> current = current.divide(number, MathContext.DECIMAL64)
                        else -> { terms.add(current); signs.add(op); current = number }
                    }
                    i += 2
                }
                terms.add(current)
                var result = terms[0]
                for (k in signs.indices) result = if (signs[k] == "+") result.add(terms[k + 1]) else result.subtract(terms[k + 1])
                // 5×2 = 10 would print as 1E+1 after stripping; toPlainString keeps "10".
                result.stripTrailingZeros().toPlainString()
            } catch (e: RuntimeException) {
                "Error"
            }
        }
    }
}
