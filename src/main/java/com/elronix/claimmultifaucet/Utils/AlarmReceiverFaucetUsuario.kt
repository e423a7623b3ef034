/*
 * Runs the same flow as the official-faucet receiver, but for user-created faucets. The "idFaucet"
 * extra selects a faucet through CrudUserFaucets, and a tap on the notification reopens
 * FaucetUsuarioActivity. The user's sound and vibration settings go into both a channel on Android
 * 8 and later and the builder. Every id handed to Android is the faucet id plus 500 rather than
 * the raw id: the PendingIntent request code, the channel id prefix and the notification id.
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

import com.elronix.claimmultifaucet.FaucetUsuarioActivity
import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.database.CrudUserFaucets
import com.elronix.claimmultifaucet.models.FaucetUser

// Receptor de cuando se muestra la notificacion al usuario en este caso faucet de usuario
public class AlarmReceiverFaucetUsuario : BroadcastReceiver() {

    private var faucetActive: FaucetUser? = null

    override fun onReceive(context: Context, intent: Intent) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val id = intent.getIntExtra("idFaucet",0)
        // Example: user faucet 3 posts its notification and matches its channels as 503, while
        // official faucet 3 in AlarmReceiverFaucetOficial uses 3, so the two do not replace each
        // other's notification.
        val idPersonalizado = id + 500

        val crudUserFaucets = CrudUserFaucets(context)
        // The database lookup and the activity extra use the raw id, and only the ids given to
        // Android use the offset. If the lookup yields null, the !! uses below throw and nothing
        // is posted.
        faucetActive = crudUserFaucets.obtenerFaucet(id)

        val resultIntent = Intent(context, FaucetUsuarioActivity::class.java)
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        resultIntent.putExtra("idFaucet",id)

        val resultPendingIntent: PendingIntent? = TaskStackBuilder.create(context).run {
            addParentStack(FaucetUsuarioActivity::class.java)
            addNextIntent(resultIntent)
            // The offset id as request code gives each user faucet its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
            getPendingIntent(idPersonalizado, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        //Obtenemos los valores existente en ajustes de las notificaciones
        val active = preferences.getBoolean("notifications_active",true)
        val sonido = preferences.getString("notifications_new_claim_ringtone", "DEFAULT_SOUND")
        val vibrar = preferences.getBoolean("notifications_vibrate",true)

        val ringOnNotificacion = Uri.parse(sonido)


        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // One channel per user faucet, named after its title. On Android 8 and later the channel's
        // sound and vibration apply. The builder's settings below matter on older versions.
        // A channel keeps the sound and vibration it was created with, so its id carries the
        // settings: a change of them makes a new channel, and the faucet's older one is deleted.
        val NOTIFICATION_CHANNEL_ID = "$idPersonalizado $active $vibrar $sonido"
        val channelName = faucetActive!!.title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.WHITE
            if (vibrar and active) {
                // Off and on times in milliseconds, starting with a delay: wait 1 s, vibrate 1 s,
                // wait 1 s, vibrate 1 s, wait 1 s.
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
                // With idPersonalizado 503, notifications on, vibration off and the default sound,
                // the new id is "503 true false DEFAULT_SOUND". Any other channel starting with
                // "503 " is deleted, leaving one channel per user faucet.
                if (channel.id.substringBefore(" ") == idPersonalizado.toString() && channel.id != NOTIFICATION_CHANNEL_ID) {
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

        // Reposting under the same offset id replaces the earlier notification for this faucet.
        notificationManager.notify(idPersonalizado, notificacion)

    }
}
