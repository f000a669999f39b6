/*
 * Binds Item rows into item_item, where a row shows its content as plain text, as an on/off switch
 * or as an input field, with an optional image and right icon. Edits flow back into the bound Item
 * itself: the switch writes "1" or "0" into content, and the input field's watcher writes the
 * typed text, or "0" when emptied, so the edited values end up in the Item objects held as the
 * adapter's data.
 */
package com.valbetec.common.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.valbetec.R
import com.valbetec.common.GlideUtils
import com.valbetec.common.view.CleanEditText

class ItemAdapter : SampleAdapter<Item>() {

    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun onBindViewHolder(holder: SampleHolder<Item>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getData(position)
        // The watcher of the row's last bind is taken off first, so neither the setText below nor
        // typing writes into the item bound before.
        val editInput = holder.containerView.findViewById<CleanEditText>(R.id.editInput)
        (editInput.tag as? TextWatcher)?.let { editInput.removeTextChangedListener(it) }

        holder.containerView.findViewById<TextView>(R.id.tvName).text = item.title
        holder.containerView.findViewById<TextView>(R.id.tvValue).text = item.content

        // A null or empty image hides the image view; otherwise GlideUtils loads it, shown beside
        // the text value rather than replacing it as in CommonAdapter.
        if (TextUtils.isEmpty(item.image)){
            holder.containerView.findViewById<ImageView>(R.id.ivValue).visibility = View.GONE
        }else{
            holder.containerView.findViewById<ImageView>(R.id.ivValue).visibility = View.VISIBLE
            GlideUtils.load(holder.itemView.context,
                holder.containerView.findViewById(R.id.ivValue),
                item.image!!)
        }

        // isEnable only changes the text value's color; the switch and input field are not
        // affected.
        if (item.isEnable){
            holder.containerView.findViewById<TextView>(R.id.tvValue).setTextColor(holder.itemView.resources.getColorStateList(R.color.text_value))
        }else{
            holder.containerView.findViewById<TextView>(R.id.tvValue).setTextColor(holder.itemView.resources.getColorStateList(R.color.text_disabled_grey))
        }

        if (item.isSwitch == true){
            holder.containerView.findViewById<TextView>(R.id.tvValue).visibility = View.GONE
            holder.containerView.findViewById<Switch>(R.id.tvSwitch).visibility = View.VISIBLE
            // Only content exactly "1" checks the switch; null, "0" or anything else leaves it
            // off, and the match is case-sensitive.
            holder.containerView.findViewById<Switch>(R.id.tvSwitch).isChecked =  item.content.equals("1",false)
        }else{
            holder.containerView.findViewById<TextView>(R.id.tvValue).visibility = View.VISIBLE
            holder.containerView.findViewById<Switch>(R.id.tvSwitch).visibility = View.GONE
        }
        // This block runs after the switch block, so it shows the text value again only for a row
        // without a switch.
        if (item.canEdit == true){
            // When isSwitch is also true, the switch stays visible beside the input field.
            holder.containerView.findViewById<TextView>(R.id.tvValue).visibility = View.GONE
            holder.containerView.findViewById<CleanEditText>(R.id.editInput).visibility = View.VISIBLE
            // setText runs while no watcher is attached, so filling the field does not write back
            // into content.
            holder.containerView.findViewById<CleanEditText>(R.id.editInput).setText(item.content)

        }else{
            if (item.isSwitch != true) holder.containerView.findViewById<TextView>(R.id.tvValue).visibility = View.VISIBLE
            holder.containerView.findViewById<CleanEditText>(R.id.editInput).visibility = View.GONE
        }

        // Unlike LoadInfoAdapter, which only makes the icon invisible, this removes it from the
        // layout with GONE.
        if (item.delRight == true){
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
        }else{
            holder.containerView.findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
        }

        //设置输入框监听
        val myTextWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // Each keystroke overwrites content with the field's full current text.
                        item.content = s.toString()
                    } else {
                        // Clearing the field stores "0" rather than null or empty, so an emptied
                        // field reads as zero.
                        item.content = "0"//默认值为0
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        }
        // The watcher holds the item bound at this position, so typing updates that object
        // directly. It is kept in the field's tag for the next bind to take off.
        holder.containerView.findViewById<CleanEditText>(R.id.editInput).addTextChangedListener(myTextWatcher)
        holder.containerView.findViewById<CleanEditText>(R.id.editInput).tag = myTextWatcher

        //switch点击监听
        holder.containerView.findViewById<Switch>(R.id.tvSwitch).setOnClickListener(object :View.OnClickListener{
            // Each setOnClickListener replaces the last one, so unlike the watcher it needs no
            // removal; it captures this bind's item.
            override fun onClick(view: View?) {
                // The click arrives after the switch has toggled, so checked means the user just
                // turned it on.
                if (holder.containerView.findViewById<Switch>(R.id.tvSwitch).isChecked){
                    // 打开
                    item.content = "1"
                }else{
                    // 关闭
                    item.content = "0"
                }
            }

        })

    }

    override fun getLayoutId(): Int {
        return R.layout.item_item
    }

}
