/*
 * Logs every string message that arrives on the advice topic, using the configured consumer group
 * and the container factory bean named customContainerFactory.
 */
package com.fenvelin.vehicle.auction.streamer.consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@Component
public class VehicleAdviceConsumer {

    private static final Logger log = LoggerFactory.getLogger(VehicleAdviceConsumer.class);

    @KafkaListener(
            topics = "${vehicle.auction.advice.topic.name}",
            groupId = "${spring.kafka.consumer.group-id}",
            containerFactory = "customContainerFactory")
    public void consumeMessage(final String message) {
        log.info("Message received: {}", message);
    }
}
