/*
 * Asks the user to type one profile value and sends it as a case property. onCreate reads the
 * "property_name" and "property_type" parameters and calls finishChallengeFormatError if either
 * one is missing or is not a string. onCreateView uses these two values to choose the label and
 * the keyboard type of the input field. On a tap, the typed text is checked against propertyType
 * and then sent as "property_value". The fragment finishes once the send task reports true.
 */
package com.selvario.client.android.app.common.fragments.tasks

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.selvario.client.android.app.common.R
import com.selvario.client.android.app.common.helpers.TaskIdHelper
import com.selvario.client.android.app.common.helpers.TaskNamingHelper
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask
import com.selvario.client.android.app.common.utils.getParameterValueByName
import com.selvario.client.android.app.common.utils.getTranslatedDescription
import com.selvario.client.android.app.common.utils.toSort
import com.selvario.client.android.app.common.utils.StringUtils

import es.bellalia.citius.hmb.model.StringType

class TypeInfoChallenge : ChallengeFragment() {

    // Task parameters
    private var description: String? = null

    // Task subtype
    private var propertyName: String? = null

    /**
     * Only "StringType" and "IntegerType" are accepted when the value is sent, and any other type
     * is rejected at that point.
     */
    private var propertyType: String? = null

    // View including controls for answer
    private var valueInput: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val task = taskContext!!.task

        /* title text */ setChallengeName(TaskNamingHelper.getTaskName(requireContext(), task, taskContext!!.workflow))

        // process description
        description = getTranslatedDescription(task, requireContext())

        // process parameters
        propertyName = (getParameterValueByName(task, "property_name") as? StringType?)?.stringValue
        // Because of the safe cast, a parameter of another model type gives null and is treated
        // the same as an absent one.
        propertyType = (getParameterValueByName(task, "property_type") as? StringType?)?.stringValue
        if (propertyName == null || propertyType == null) {
            return finishChallengeFormatError()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = autoInflate(inflater, R.layout.fragment_challenge_typeinfo_main, container, false)

        // translate the userProperty name to a readable string
        view.findViewById<TextView>(R.id.activity_challenge_typeinfo_text).let {
            // An unknown property name leaves both the label and the hint empty.
            val typeName = when (propertyName) {
                "main_locality" -> requireContext().getString(R.string.task_typeinfo_item_main_locality)
                "postal_code" -> requireContext().getString(R.string.task_typeinfo_item_postal_code)
                "complete_name" -> requireContext().getString(R.string.task_typeinfo_item_completename)
                "phone_number" -> requireContext().getString(R.string.task_typeinfo_item_phonenumber)
                "email" -> requireContext().getString(R.string.task_typeinfo_item_email)
                "age" -> requireContext().getString(R.string.task_typeinfo_item_age)
                "gender" -> requireContext().getString(R.string.task_typeinfo_item_gender)
                "sons_number" -> requireContext().getString(R.string.task_typeinfo_item_nofchildren)
                else -> ""
            }
            it.text = typeName
            it.hint = typeName
        }

        valueInput = view.findViewById(R.id.activity_challenge_typeinfo_input)
        // Phone numbers get a numeric keyboard even though they are stored as strings. An unknown
        // type keeps the input type set in the layout.
        if (propertyType == "StringType" && propertyName == "phone_number") {
            valueInput!!.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (propertyType == "StringType") {
            valueInput!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        } else if (propertyType == "IntegerType") {
            valueInput!!.inputType = InputType.TYPE_CLASS_NUMBER
        }

        // if we have a task-provided description show it
        if (StringUtils.isNotEmpty(description)) {
            // When the description is empty, the text from the layout stays in place.
            view.findViewById<TextView>(R.id.activity_challenge_description)?.text = description
        }

        // set onclick to button
        view.findViewById<View>(R.id.activity_challenge_action_button).setOnClickListener { onActionButtonClick() }

        // set text to button
        view.findViewById<TextView>(R.id.activity_challenge_action_button_text).setText(R.string.task_typeinfo_button)

        return view
    }

    private fun onActionButtonClick() {
        val valueString = valueInput!!.text.toString()

        // Any exception thrown in this block, including one from building or starting the send
        // task, shows the invalid-format message.
        try {
            // Check the value against propertyType
            when (propertyType) {
                "StringType" -> valueString.toSort()
                "IntegerType" -> Integer.parseInt(valueString).toSort()
                else -> throw Exception("Invalid format")
            }

            // send "property_value" value
            val sendResultTask = SendLocalCasePropertyResultTask(
                    context,
                    TaskIdHelper.newTaskId("sendpropertyvalt01"),
                    taskContext, "property_value",
                    valueString.toSort()
            )
            // This attaches the task by calling attach() directly, so no style is applied first.
            attach(sendResultTask)
            sendResultTask.execute()
        } catch (e: Exception) {
            Toast.makeText(context, R.string.task_typeinfo_error_invalid_format, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The challenge finishes only when the result is true, and false or any non-Boolean result is
     * ignored.
     */
    override fun onCurrentBackgroundTaskFinishedOk(taskId: String, result: Any?) {
        when (result) {
            is Boolean -> {
                if (result) {
                    finishOk()
                }
            }
        }
    }
}
