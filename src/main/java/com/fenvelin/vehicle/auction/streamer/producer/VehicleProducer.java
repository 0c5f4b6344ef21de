/*
 * Sends string key and value records to the topic named by vehicle.auction.topic.name through an
 * injected KafkaTemplate. The send is asynchronous, and its outcome is only logged by a callback.
 */
package com.fenvelin.vehicle.auction.streamer.producer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.stereotype.Component;
import org.springframework.util.concurrent.ListenableFutureCallback;

@Component
public class VehicleProducer {

    private static final Logger log = LoggerFactory.getLogger(VehicleProducer.class);

    @Value("${vehicle.auction.topic.name}")
    private String topic;

    private final KafkaTemplate<String, String> kafkaTemplate;

    public VehicleProducer(final KafkaTemplate<String, String> kafkaTemplate) {
        this.kafkaTemplate = kafkaTemplate;
    }

    public void produceVehicle(final String key, final String value) {
        // produceVehicle returns before the broker answers, so a failed send never reaches the
        // caller and appears only in the error log.
        kafkaTemplate.send(topic, key, value).addCallback(new ListenableFutureCallback<SendResult<String, String>>() {

            @Override
            public void onFailure(final Throwable ex) {
                // Only the exception message is logged, without the record key or stack trace.
                log.error(ex.getMessage());
            }

            @Override
            public void onSuccess(final SendResult<String, String> result) {
                log.info("Sent message: {}: {}",
                        result.getProducerRecord().key(),
                        result.getProducerRecord().value());
            }
        });
    }
}
