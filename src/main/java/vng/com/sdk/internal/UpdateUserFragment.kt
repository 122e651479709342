/*
 * Builds a form of extra user fields from the view model's RegisterExtInfo list, one inflated row
 * per entry in index order, each set up by its type. Text watchers and the date picker write each
 * row's value straight back into its RegisterExtInfo, so the list itself holds the form state. OK
 * asks the view model to collect it, and the view model's state flow then drives loading, the
 * retry dialog, alerts and the fragment result. Cancel and success code 1 set the same
 * "is_show_protect_user" result.
 */
package vng.com.sdk.internal

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.text.InputFilter
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.DatePicker
import androidx.core.os.bundleOf
import java.util.Calendar
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.RegisterExtInfo

class UpdateUserFragment : BaseViewBindingFragment<FragmentUpdateUserBinding, UpdateUserViewModel>() {
    override fun getViewModelClass(): Class<UpdateUserViewModel> {
        return UpdateUserViewModel::class.java
    }

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentUpdateUserBinding {
        return FragmentUpdateUserBinding.inflate(layoutInflater)
    }

    override fun onBindingReady() {
        super.onBindingReady()
        // The listeners are attached here, before onLayoutReady adds the rows.
        binding.btnCancel.setOnSafeClickListener { onCancelClick(it) }
        binding.btnOK.setOnSafeClickListener { onOkClick(it) }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Cancel is hidden only when byPass is false; a null user or a null byPass keeps it
        // visible.
        binding.btnCancel.visibility = if (viewModel.user?.byPass != false) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // A null or empty list adds no rows. sortedWith returns a sorted copy and is stable, so
        // entries with equal index stay in list order.
        viewModel.registerExtInfoList?.takeIf { it.isNotEmpty() }?.let { listInfo ->
            listInfo.sortedWith(RegisterExtInfoComparator()).forEach { info ->
                LoginLayoutBinding.inflate(layoutInflater).let { cellBinding ->
                    cellBinding.tvTitle.text = info.text
                    cellBinding.tvRequired.visibility = if (info.isRequired) View.VISIBLE else View.GONE
                    // A null or unlisted type leaves the plain edit input with no filters.
                    info.type?.let {
                        when (it) {
                            "address", "poi" -> {
                                // Address and poi rows swap the edit box for an autocomplete field
                                // that suggests entries from the countries array.
                                cellBinding.rltEditUserInfo.visibility = View.GONE
                                cellBinding.rltAutoUserInfo.visibility = View.VISIBLE
                                StringUtils.getStringArray(R.array.countries_array).let { countries ->
                                    ArrayAdapter(cellBinding.root.context, R.layout.sdk_text_custom_view, countries)
                                }.let { adapter ->
                                    cellBinding.autocompleteCountry.apply {
                                        imeOptions = (EditorInfo.IME_ACTION_NEXT)
                                        imeOptions = (EditorInfo.IME_FLAG_NO_FULLSCREEN)
                                        // The pattern admits only digits, letters, spaces and the
                                        // characters . / , - and the length limit is 256.
                                        filters = arrayOf(
                                            RegexInputFilter("^[0-9\\p{L} ./,-]+$"),
                                            InputFilter.LengthFilter(256)
                                        )
                                        // setText runs before the watcher is added, so the
                                        // prefilled value does not trigger it.
                                        setText(info.value)
                                        setAdapter(adapter)
                                        setOnSafeClickListener { ignoreClick(it) }
                                        addTextChangedListener(AutoCompleteTrimWatcher(info))
                                    }
                                }
                            }

                            "dob", "doi" -> {
                                cellBinding.rltEditUserInfo.visibility = View.GONE
                                cellBinding.rltBtnUserInfo.visibility = View.VISIBLE
                                // The value is read as epoch millis; a null, non-numeric or 0
                                // value leaves the button's default text.
                                info.value?.toLongOrNull()?.takeIf { it != 0L }?.let { dob ->
                                    cellBinding.submitButton.text = CommonUtils.formatDate(dob, "dd/MM/yyyy")
                                }
                                cellBinding.submitButton.setOnSafeClickListener { onDateClick(info, cellBinding, it) }
                            }

                            "phone" -> {
                                cellBinding.editInput.imeOptions = (EditorInfo.IME_ACTION_DONE)
                                cellBinding.editInput.imeOptions = (EditorInfo.IME_FLAG_NO_FULLSCREEN)
                                // The phone field uses a numeric keyboard and a limit of 24
                                // characters.
                                cellBinding.editInput.inputType = (InputType.TYPE_CLASS_NUMBER)
                                cellBinding.editInput.filters = arrayOf(
                                    InputFilter.LengthFilter(24)
                                )
                            }

                            "name" -> {
                                cellBinding.editInput.filters = arrayOf(
                                    InputFilter.LengthFilter(256)
                                )
                            }

                            "id" -> {
                                // Ids accept only letters and digits, up to 24 characters.
                                cellBinding.editInput.filters = arrayOf(
                                    RegexInputFilter("^[0-9\\p{L}]+$"),
                                    InputFilter.LengthFilter(24)
                                )
                            }
                        }
                    }
                    // Each row gets this watcher, whatever its type, including rows whose edit box
                    // is hidden.
                    cellBinding.editInput.addTextChangedListener(EditTextTrimWatcher(info))
                    // Rows are appended to the table in sorted order.
                    binding.table.addView(cellBinding.root)
                }
            }
        }

        // height of the scroll area depends on the screen density
        val displayMetrics = binding.root.context.resources.displayMetrics
        val desityDpi = displayMetrics.densityDpi
        // This is a pixel value: for example, at DENSITY_HIGH the density is 1.5,
        // giving 160 × 1.5 = 240 px. Any density not listed, including xhdpi and above, uses 220.
        var heightPx = when (desityDpi) {
            DisplayMetrics.DENSITY_LOW -> 40f * displayMetrics.density
            DisplayMetrics.DENSITY_MEDIUM -> 80f * displayMetrics.density
            DisplayMetrics.DENSITY_HIGH -> 160f * displayMetrics.density
            else -> 220f * displayMetrics.density
        }
        // toInt truncates the value; for example, DENSITY_XHDPI with density 2.0 takes the 220
        // branch and gives 440 px. Existing layout params are reused, or MATCH_PARENT by
        // WRAP_CONTENT params are created when there are none, and they are assigned back so the
        // new height is applied.
        heightPx.toInt().let {
            (binding.scrollviewContent.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )).apply {
                height = it
            }.let {
                binding.scrollviewContent.layoutParams = it
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()

        // Every state the view model emits runs this block, collected within viewScope.
        collectFlow(viewModel.state.onEach { byPassResult ->
            loading(byPassResult is SdkResult.Idle)
            // A single OK button config is built on each emission for the retry dialog.
            val btn = ButtonConfig(0).let {
                val ok = StringUtils.getString(R.string.ok)
                ResponseBuilderHelper.buildResponse(
                    TextConfig(ok),
                    DialogInterface.BUTTON_POSITIVE,
                    false,
                    it
                ).setPriority(R.drawable.sdk_diablog_button)
            }

            if (byPassResult is SdkResult.EmptyState) {
                // EmptyState shows an error dialog whose callback calls collectExtInfo again.
                ErrorDialogManager.instance.showErrorDialog(arrayOf(btn)) { viewModel.collectExtInfo() }
            }

            // Both stay null unless a case below fills them, so Idle, EmptyState and other success
            // codes pass null message and null action.
            var action: (() -> Unit)? = null
            var msg: String? = null
            if (byPassResult is SdkResult.Success) {
                // code 2 carries a message to show, code 1 leads to the protect-user screen
                msg = when (byPassResult.code) {
                    2 -> byPassResult.message
                    else -> null
                }
                action = when (byPassResult.code) {
                    1 -> ::openProtectUserScreen
                    else -> null
                }
            }

            if (byPassResult is SdkResult.ErrorState) {
                // Error and timeout states show the message of their error.
                msg = byPassResult.error.message
            }

            if (byPassResult is SdkResult.ApiResultTimeout) {
                msg = byPassResult.error.message
            }

            // It is called for every state, after the branches above have chosen the message and
            // action.
            showAlertWithAction(message = msg, action = action)
        }, viewScope)
    }

    // clicks on the country field need no action
    private fun ignoreClick(view: View) {

    }

    private fun onCancelClick(view: View) {
        // Cancel sets the same result as openProtectUserScreen.
        setFragmentResult(bundleOf("is_show_protect_user" to true), true)
    }

    private fun openProtectUserScreen() {
        setFragmentResult(bundleOf("is_show_protect_user" to true), true)
    }

    private fun onOkClick(view: View) {
        // Nothing else happens here; the outcome comes back through viewModel.state.
        viewModel.collectExtInfo()
    }

    private fun onDateClick(info: RegisterExtInfo, cellBinding: LoginLayoutBinding, view: View) {
        // The picker always opens at today's date, not at the stored value.
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(
            binding.root.context,
            { datePicker, year, month, day -> onDateSet(cellBinding, info, datePicker, year, month, day) },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.setTitle(info.text)
        // The latest date that can be picked is set at a fixed offset before the current time.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 0x5265c00
        datePickerDialog.show()
    }

    private fun onDateSet(
        cellBinding: LoginLayoutBinding,
        info: RegisterExtInfo,
        datePicker: DatePicker,
        year: Int,
        month: Int,
        day: Int
    ) {
        Calendar.getInstance().let {
            // Only the date is set; the time of day stays as now, and month is zero-based as
            // DatePicker supplies it.
            it.set(year, month, day)
            cellBinding.submitButton.text = StringUtils.formatDate(it.timeInMillis)
            // info.value gets the same formatted text that the button shows.
            info.value = StringUtils.formatDate(it.timeInMillis)
        }
    }
}
