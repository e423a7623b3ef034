/*
 * Turns an alarm broadcast for an official faucet into a claim-again notification. onReceive reads
 * the faucet id from the "idFaucet" extra and loads the faucet to get its title. It builds a
 * PendingIntent that reopens FaucetOficialActivity over its parent stack, then reads the user's
 * notification settings. On Android 8 and later those settings are fixed into a per-faucet channel
 * whose id encodes them. The same settings also go to the builder for older versions, and the
 * notification is posted under the faucet id.
 */
package com.elronix.claimmultifaucet.Utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.elronix.claimmultifaucet.FaucetOficialActivity
import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.database.CrudOficialFaucets
import com.elronix.claimmultifaucet.models.FaucetOficial

// Receptor de cuando se muestra la notificacion al usuario en este caso faucet oficial
public class AlarmReceiverFaucetOficial : BroadcastReceiver() {

    /**
     * Set again on each broadcast and read only within that same onReceive call.
     */
    private var faucetActive: FaucetOficial? = null
    override fun onReceive(context: Context, intent: Intent) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // A missing extra gives 0, which is then used as faucet id, request code and notification
        // id alike.
        val id = intent.getIntExtra("idFaucet",0)

        val crudOficialFaucets = CrudOficialFaucets(context)
        // If the lookup yields null, the !! uses below throw before any notification is posted.
        faucetActive = crudOficialFaucets.obtenerFaucet(id)

        val resultIntent = Intent(context, FaucetOficialActivity::class.java)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        resultIntent.putExtra("idFaucet",id)

        val resultPendingIntent: PendingIntent? = TaskStackBuilder.create(context).run {
            addParentStack(FaucetOficialActivity::class.java)
            addNextIntent(resultIntent)
            // Using the faucet id as request code gives each faucet its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one rather than keeping the
            // old ones.
            getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        //Obtenemos los valores existente en ajustes de las notificaciones
        val active = preferences.getBoolean("notifications_active",true)
        val sonido = preferences.getString("notifications_new_claim_ringtone", "DEFAULT_SOUND")
        val vibrar = preferences.getBoolean("notifications_vibrate",true)

        val ringOnNotificacion = Uri.parse(sonido)


        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // One channel per faucet, named after its title. On Android 8 and later the channel's
        // sound and vibration apply. The builder's settings below matter on older versions.
        // A channel keeps the sound and vibration it was created with, so its id carries the
        // settings: a change of them makes a new channel, and the faucet's older one is deleted.
        val NOTIFICATION_CHANNEL_ID = "$id $active $vibrar $sonido"
        val channelName = faucetActive!!.title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.WHITE
            if (vibrar and active) {
                // The pattern alternates off and on times in milliseconds, starting with a delay:
                // wait 1 s, vibrate 1 s, wait 1 s, vibrate 1 s, wait 1 s.
                notificationChannel.vibrationPattern = longArrayOf( 1000, 1000, 1000, 1000, 1000)
            } else {
                notificationChannel.vibrationPattern = null
            }
            if (active){
                notificationChannel.setSound(ringOnNotificacion, audioAttributes)
            }else{
                notificationChannel.setSound(null, null)
            }
            for (channel in notificationManager.notificationChannels) {
                // For faucet 7 with notifications on, vibration on and the default sound, the new
                // id is "7 true true DEFAULT_SOUND", and any other channel whose id starts with "7
                // " is removed. Comparing only the part before the first space keeps faucet 7 from
                // matching the channels of faucet 70.
                if (channel.id.substringBefore(" ") == id.toString() && channel.id != NOTIFICATION_CHANNEL_ID) {
                    notificationManager.deleteNotificationChannel(channel.id)
                }
            }
            notificationManager.createNotificationChannel(notificationChannel)
        }

        //Ahora creamos
        val builder =  NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(faucetActive!!.title)
            .setLights(Color.WHITE, 300, 300)
            .setContentText(context.getString(R.string.claim_again) + " " + faucetActive!!.title)
            .setContentIntent(resultPendingIntent)

        //Configurable por el usuario
        if (vibrar and active) {
            builder.setVibrate(longArrayOf( 1000, 1000, 1000, 1000, 1000))
        }else{
            builder.setVibrate(null)
        }

        if (active) {
            builder.setSound(ringOnNotificacion)
        }else{
            builder.setSound(null)
        }

        val notificacion = builder.build()
        // Auto-cancel removes the notification once the user taps it.
        notificacion.flags = notificacion.flags or Notification.FLAG_AUTO_CANCEL

        builder.setContentIntent(resultPendingIntent)

        // Posting under the faucet id replaces any earlier notification for the same faucet
        // instead of adding a second one.
        notificationManager.notify(id, notificacion)

    }
}
