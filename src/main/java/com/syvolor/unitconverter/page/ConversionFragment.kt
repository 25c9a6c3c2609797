/*
 * Shows one conversion as a typed value, two radio groups of units and a result line, and leaves
 * all logic to a ConversionPresenter. onViewCreated binds the views, builds the presenter from the
 * id in the arguments and starts it; starting fills both groups and restores the saved choice.
 * Listeners are wired next, so each unit change or edit runs convert(). The presenter answers
 * through the ConversionView callbacks below, and it is also reached through the download button
 * of the hosting HomeActivity.
 */
package com.syvolor.unitconverter.page

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.syvolor.unitconverter.R
import com.syvolor.unitconverter.model.Conversion
import com.syvolor.unitconverter.model.ConversionState
import com.syvolor.unitconverter.util.ConversionView
import com.syvolor.unitconverter.util.Conversions
import com.syvolor.unitconverter.util.Preferences
import com.syvolor.unitconverter.util.getApp
import java.math.BigDecimal
import java.math.MathContext

/**
 * One conversion page of HomeActivity: the value, the "from" and "to" units and the result.
 */
class ConversionFragment : Fragment(), ConversionView {

    private lateinit var presenter: ConversionPresenter
    private lateinit var value: EditText
    private lateinit var fromGroup: RadioGroup
    private lateinit var toGroup: RadioGroup
    private lateinit var result: TextView
    private lateinit var info: TextView
    private lateinit var progress: ProgressBar

    override val pageContext: Context
        get() = requireContext()

    /**
     * Null when the host is not a HomeActivity; the ad calls and the delete and download buttons
     * are then skipped.
     */
    private val home: HomeActivity?
        get() = activity as? HomeActivity

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.l_conversion, container, false)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        value = view.findViewById(R.id.x_conversion_value)
        fromGroup = view.findViewById(R.id.x_conversion_from)
        toGroup = view.findViewById(R.id.x_conversion_to)
        result = view.findViewById(R.id.x_conversion_result)
        info = view.findViewById(R.id.x_conversion_info)
        progress = view.findViewById(R.id.x_conversion_progress)
        // requireArguments() throws when the fragment was created without arguments; newInstance()
        // supplies them.
        presenter = ConversionPresenter(this, requireArguments().getInt(CONVERSION_ID))
        presenter.start()
        // listeners come after start, so restoring the state serves no ad
        val appData = getApp(requireActivity()).appData
        val unitListener = RadioGroup.OnCheckedChangeListener { _, _ ->
            home?.prepareInterstitialAd2(appData.ad_radio_i_1.validAdObject)
            convert()
        }
        fromGroup.setOnCheckedChangeListener(unitListener)
        toGroup.setOnCheckedChangeListener(unitListener)
        value.addTextChangedListener(object : TextWatcher {
            override
            fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override
            fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override
            fun afterTextChanged(s: Editable?) {
                convert()
            }
        })
        // Clearing the field fires afterTextChanged, so convert() runs with an empty value and the
        // presenter shows 0. These buttons belong to the activity, so each page that creates its
        // view replaces the handlers set by the page before.
        home?.delete?.setOnClickListener {
            value.setText("")
            home?.prepareInterstitialAd3(appData.ad_delete_i_1.validAdObject)
        }
        home?.download?.setOnClickListener { presenter.downloadRates() }
        // This call is needed once here because restoreConversionState ran before the TextWatcher
        // existed.
        convert()
    }

    override
    fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    private
    fun convert() {
        // With nothing checked the id is -1, findViewById returns null and no conversion runs.
        val from = fromGroup.findViewById<RadioButton>(fromGroup.checkedRadioButtonId) ?: return
        val to = toGroup.findViewById<RadioButton>(toGroup.checkedRadioButtonId) ?: return
        // The tag holds the unit id set in showUnitsList.
        presenter.convert(from.tag as Int, to.tag as Int, value.text.toString().trim())
    }

    override
    fun showUnitsList(conversion: Conversion) {
        // Both groups get the same units. removeAllViews keeps repeated calls from adding
        // duplicates, and the generated ids let RadioGroup.check find each button.
        for (group in listOf(fromGroup, toGroup)) {
            group.removeAllViews()
            for (unit in conversion.units) {
                val button = RadioButton(requireContext())
                button.id = View.generateViewId()
                button.tag = unit.id
                button.setText(unit.labelResource)
                group.addView(button)
            }
        }
        info.visibility = if (conversion.id == Conversions.CURRENCY) View.VISIBLE else View.GONE
        if (conversion.id == Conversions.CURRENCY) showRatesDate()
    }

    override
    fun showResult(result: Double) {
        // BigDecimal(double) takes the exact binary value, so rounding to 10 significant digits
        // and stripping zeros turns 2.54 (stored as 2.54000000000000003552...) into 2.54. NaN and
        // infinity would throw here, but the presenter filters them out before calling.
        val number = BigDecimal(result).round(MathContext(10)).stripTrailingZeros()
        // very large or small values keep their exponent instead of a long row of zeros
        val plain = result == 0.0 || (Math.abs(result) >= 1e-6 && Math.abs(result) < 1e15)
        this.result.text = if (plain) number.toPlainString() else number.toString()
    }

    override
    fun showToast(messageId: Int) {
        Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show()
    }

    override
    fun showToastError(messageId: Int) {
        // The old result is cleared so it is not read as the answer to the new input.
        result.text = ""
        Toast.makeText(requireContext(), messageId, Toast.LENGTH_SHORT).show()
    }

    override
    fun showLoadingError(messageId: Int) {
        // The error text takes the place of the rates date in info.
        progress.visibility = View.GONE
        info.visibility = View.VISIBLE
        info.setText(messageId)
    }

    override
    fun showProgressCircle() {
        progress.visibility = View.VISIBLE
    }

    override
    /**
     * Called once new rates are saved: it refreshes the date and converts the current input again.
     */
    fun updateCurrencyConversion() {
        progress.visibility = View.GONE
        showRatesDate()
        convert()
    }

    override
    fun restoreConversionState(state: ConversionState) {
        // findViewWithTag compares with equals, so the boxed unit id matches. An unknown id leaves
        // the group unchecked, and convert() then does nothing.
        checkUnit(fromGroup, state.fromId)
        checkUnit(toGroup, state.toId)
        value.setText(state.value)
        value.setSelection(value.text.length)
    }

    private
    fun checkUnit(group: RadioGroup, unitId: Int) {
        group.findViewWithTag<RadioButton>(unitId)?.let { group.check(it.id) }
    }

    private
    fun showRatesDate() {
        val date = Preferences.getInstance(requireContext()).currencyDate
        // An empty saved date shows nothing instead of the formatted line.
        info.text = if (date.isEmpty()) "" else getString(R.string.s_conversion_rates_date, date)
    }

    companion object {
        private const val CONVERSION_ID = "CONVERSION_ID"

        fun newInstance(conversionId: Int): ConversionFragment {
            val fragment = ConversionFragment()
            fragment.arguments = Bundle().apply { putInt(CONVERSION_ID, conversionId) }
            return fragment
        }
    }
}
